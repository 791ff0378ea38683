package util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Loads images (a URL, a file path or a Uri; null clears) into image views through Glide. */
object ImageLoader {
    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context, path: Any?, view: ImageView, options: RequestOptions = RequestOptions()) {
        Glide.with(context).load(path).apply(options).into(view)
    }

    fun load(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)
}

package shape

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object ShapeDrawableFactory {
    /** A filled rectangle with rounded corners. */
    fun create(radius: Float, color: Int): Drawable = GradientDrawable().apply {
        cornerRadius = radius
        setColor(color)
    }
}

package utils;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import util.ImageLoader;

/**
 * Loads a mini-app's icon from its address.
 */
public class IconLoader {

    public static void load(ImageView view, String url) {
        show(view, decode(url));
    }

    /**
     * An empty address gives null, which clears the image.
     */
    public static Uri decode(String icon) {
        return TextUtils.isEmpty(icon) ? null : Uri.parse(icon);
    }

    public static void show(ImageView view, Uri icon) {
        ImageLoader.loadImage(view.getContext(), icon, view);
    }
}

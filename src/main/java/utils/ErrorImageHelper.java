/*
 * Places a drawable resource above a TextView's text at its intrinsic size, clearing the left,
 * right and bottom drawables.
 */
package utils;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Puts an image above an error text.
 */
public class ErrorImageHelper {

    public static void setImage(Context context, TextView view, @DrawableRes int image) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, image), null, null);
    }
}

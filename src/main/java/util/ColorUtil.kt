/*
 * Reads string resources through the application context and parses colour text; malformed text
 * makes Color.parseColor throw.
 */
package util

import android.graphics.Color
import androidx.annotation.StringRes
import com.zenbefen.android.lib_base.base.BaseApplication

object ColorUtil {
    fun getString(@StringRes resId: Int): String = BaseApplication.getContext().getString(resId)

    /** A missing colour draws nothing. */
    fun parseColor(color: String?): Int = if (color.isNullOrEmpty()) Color.TRANSPARENT else Color.parseColor(color)
}

package util

import android.content.res.Resources
import common.SizeUtil

object DensityUtil {
    fun dp2px(dp: Int): Int = SizeUtil.toPixelSize(dp.dp2px())
}

/** dp to px by the display density, unrounded. */
fun Number.dp2px(): Float = toFloat() * Resources.getSystem().displayMetrics.density

package common

import kotlin.math.roundToInt

object SizeUtil {
    /** A px size as whole pixels. */
    fun toPixelSize(px: Float): Int = px.roundToInt()
}

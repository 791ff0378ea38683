package statusbar

import android.app.Activity
import android.graphics.Color
import com.blankj.utilcode.util.BarUtils

object StatusBarHelper {
    fun setStatusBarColor(activity: Activity, color: Int) {
        BarUtils.setStatusBarColor(activity, color)
    }

    fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()
}

enum class StatusBarColor(private val color: Int) {
    WHITE(Color.WHITE);

    fun value(): Int = color
}

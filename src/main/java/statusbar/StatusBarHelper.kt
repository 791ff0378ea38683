package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils

object StatusBarHelper {
    fun setStatusBarColor(activity: Activity, color: Int) {
        // BarUtils lays the colour over the content; the content moves below it unless the caller
        // made the bar transparent first to make room itself (the home's action bar).
        val roomMade = activity.window.statusBarColor == Color.TRANSPARENT
        BarUtils.setStatusBarColor(activity, color)
        if (!roomMade) BarUtils.addMarginTopEqualStatusBarHeight(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()
}

enum class StatusBarColor(private val color: Int) {
    WHITE(Color.WHITE);

    fun value(): Int = color
}

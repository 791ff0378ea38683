/*
 * Hides and shows the status and navigation bars with the deprecated systemUiVisibility flags, and
 * reports system-window insets to an InsetsContainer. Each hide path writes the same immersive
 * flag set, whether to a view, a dialog's decor view or a popup's content view.
 */
package app.systemui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.PopupWindow
import app.display.SystemUi
import app.insets.InsetsContainer

/** Immersive mode through system UI visibility flags, up to API 30. */
@Suppress("DEPRECATION")
class LegacySystemUi : SystemUi {
    /**
     * In sticky immersive mode, bars that are swiped in hide again by themselves. The LAYOUT flags
     * let content draw where the bars were.
     */
    private val immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

    override fun enterImmersive(context: Context, view: View) {
        view.systemUiVisibility = immersive
    }

    override fun hideSystemUI(dialog: Dialog?, window: PopupWindow?) {
        dialog?.window?.decorView?.systemUiVisibility = immersive
        window?.contentView?.systemUiVisibility = immersive
    }

    override fun exitImmersive(context: Context, view: View) {
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    override fun applyWindowInsets(view: View?, insetLeft: Boolean, insetRight: Boolean, container: InsetsContainer) {
        view?.setOnApplyWindowInsetsListener { v, insets ->
            val left = insets.systemWindowInsetLeft
            val right = insets.systemWindowInsetRight
            // Only the chosen sides take the inset as padding; top and bottom padding stay as they
            // were.
            v.setPadding(if (insetLeft) left else v.paddingLeft, v.paddingTop, if (insetRight) right else v.paddingRight, v.paddingBottom)
            container.onInsets(left, insets.systemWindowInsetTop, right, insets.systemWindowInsetBottom)
            insets
        }
    }
}

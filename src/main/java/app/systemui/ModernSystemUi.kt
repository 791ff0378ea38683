/*
 * Hides and shows the system bars through WindowInsetsController, and reports the insets of the
 * bars and display cutout to an InsetsContainer. hideBars is the one hide step, used for a view, a
 * dialog's window and a popup's content view. Where a controller is null, the ?. call does
 * nothing.
 */
package app.systemui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.PopupWindow
import androidx.annotation.RequiresApi
import app.display.SystemUi
import app.insets.InsetsContainer

/** Immersive mode through WindowInsetsController, from API 31. */
@RequiresApi(Build.VERSION_CODES.R)
class ModernSystemUi : SystemUi {
    private fun WindowInsetsController.hideBars() {
        hide(WindowInsets.Type.systemBars())
        // Bars swiped in show for a moment and then hide again, rather than staying.
        systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun enterImmersive(context: Context, view: View) {
        view.windowInsetsController?.hideBars()
    }

    override fun hideSystemUI(dialog: Dialog?, window: PopupWindow?) {
        dialog?.window?.insetsController?.hideBars()
        window?.contentView?.windowInsetsController?.hideBars()
    }

    override fun exitImmersive(context: Context, view: View) {
        view.windowInsetsController?.show(WindowInsets.Type.systemBars())
    }

    override fun applyWindowInsets(view: View?, insetLeft: Boolean, insetRight: Boolean, container: InsetsContainer) {
        view?.setOnApplyWindowInsetsListener { v, insets ->
            val bars = insets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
            v.setPadding(if (insetLeft) bars.left else v.paddingLeft, v.paddingTop, if (insetRight) bars.right else v.paddingRight, v.paddingBottom)
            container.onInsets(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
    }
}

/*
 * Picks one SystemUi implementation when constructed, based on the device's SDK level. It forwards
 * every interface call to that implementation with the same arguments and returns its result.
 */
package app.display

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.PopupWindow
import app.systemui.LegacySystemUi
import app.systemui.ModernSystemUi
import app.insets.InsetsContainer

class DelegatingSystemUi : SystemUi {

    @JvmField
    val impl: SystemUi =
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) LegacySystemUi() else ModernSystemUi()

    override fun enterImmersive(context: Context, view: View) = impl.enterImmersive(context, view)
    override fun hideSystemUI(dialog: Dialog?, window: PopupWindow?) = impl.hideSystemUI(dialog, window)
    override fun exitImmersive(context: Context, view: View) = impl.exitImmersive(context, view)
    override fun applyWindowInsets(view: View?, insetLeft: Boolean, insetRight: Boolean, container: InsetsContainer) =
        impl.applyWindowInsets(view, insetLeft, insetRight, container)
}

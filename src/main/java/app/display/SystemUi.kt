/*
 * Declares the system-bar and insets operations. The default nulls of hideSystemUI let Kotlin
 * callers pass either argument, both or neither.
 */
package app.display

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.PopupWindow
import app.insets.InsetsContainer

interface SystemUi {
    fun enterImmersive(context: Context, view: View)
    fun hideSystemUI(dialog: Dialog? = null, window: PopupWindow? = null)
    fun exitImmersive(context: Context, view: View)
    fun applyWindowInsets(view: View?, insetLeft: Boolean, insetRight: Boolean, container: InsetsContainer)
}

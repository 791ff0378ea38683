package config

import android.app.Dialog
import android.view.Gravity
import enums.ShowPattern
import interfaces.FloatAnimator
import interfaces.InvokeView
import interfaces.ViewBuilder

/** The options of one float window, filled by FloatWindow.Builder and read by FloatManager. */
class FloatConfig {
    var draggable = false
    /** Places the float over the activity, moved by offset. */
    var gravity = Gravity.START or Gravity.TOP
    var offset = Pair(0, 0)
    /** Places the content inside the float. */
    var layoutGravity = Gravity.START or Gravity.TOP
    var marginLeft = 0
    var marginTop = 0
    var marginRight = 0
    var marginBottom = 0
    var showPattern = ShowPattern.CURRENT_ACTIVITY
    var tag: String? = null
    var layoutId = 0
    var invokeView: InvokeView? = null
    var viewBuilder: ViewBuilder? = null
    var animator: FloatAnimator? = null
    /** The dialog that holds the float when showPattern is DIALOG. */
    internal var shownDialog: Dialog? = null

    /** A draggable float takes the whole gesture, so that it can move. */
    fun consumesTouch() = draggable

    /** A dialog closes on back itself. */
    fun isBackDismissible() = showPattern == ShowPattern.CURRENT_ACTIVITY

    fun dialog(): Dialog? = shownDialog
}

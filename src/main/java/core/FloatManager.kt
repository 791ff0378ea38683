/*
 * Adds a float view to the current activity, either into its content view or in a new dialog, and
 * keeps it in a map keyed by tag until the view detaches. show wraps the content in an
 * OverlayLayout and wires dragging, the enter animation on first layout and the map cleanup.
 * dismiss looks the float up by tag. A null tag is a key like any other, so at most one untagged
 * float is kept at once.
 */
package core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.overlay.OverlayLayout
import config.FloatConfig
import enums.ShowPattern
import listener.TouchListener

/** Shows float windows over the current activity and keeps them by tag until they go. */
object FloatManager {
    /**
     * An entry leaves only on detach, so while an exit animation runs, the tag still blocks a new
     * show.
     */
    private val floats = HashMap<String?, Shown>()

    class Shown(private val overlay: OverlayLayout, private val config: FloatConfig) {
        /** Runs the animator's exit animation, if any, then takes the float away. */
        fun dismiss() {
            // Without an animator or an exit animation, the overlay is removed at once; otherwise
            // removal waits for the animation's end.
            val exit = config.animator?.exitAnim(overlay) ?: return remove()
            exit.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = remove()
            })
            exit.start()
        }

        private fun remove() {
            (overlay.parent as? ViewGroup)?.removeView(overlay)
        }
    }

    fun find(tag: String?): Shown? = floats[tag]

    fun dismiss(tag: String?) {
        find(tag)?.dismiss()
    }

    /** Shows nothing without an activity, or while a float with the same tag is up. */
    fun show(context: Context, config: FloatConfig) {
        val activity = context as? Activity ?: return
        if (floats.containsKey(config.tag)) return
        val overlay = OverlayLayout(activity, config)
        // A view from the ViewBuilder wins. Otherwise layoutId is inflated with the overlay as
        // parent only for its layout params, since addView attaches it next.
        val content = config.viewBuilder?.listener()?.view?.invoke(activity)
            ?: LayoutInflater.from(activity).inflate(config.layoutId, overlay, false)
        config.invokeView?.invoke(content)
        overlay.addView(content)
        (content.layoutParams as FrameLayout.LayoutParams).gravity = config.layoutGravity
        overlay.translationX = config.offset.first.toFloat()
        overlay.translationY = config.offset.second.toFloat()
        overlay.setTouchListener(object : TouchListener {
            private var lastX = 0f
            private var lastY = 0f
            override fun onTouch(event: MotionEvent) {
                if (!config.draggable) return
                // A MOVE shifts the float by the distance since the previous event, so going from
                // rawX 100 to 130 moves it 30 px right.
                if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                    overlay.translationX += event.rawX - lastX
                    overlay.translationY += event.rawY - lastY
                }
                lastX = event.rawX
                lastY = event.rawY
            }
        })
        overlay.setLayoutListener(object : OverlayLayout.LayoutListener {
            override fun onFirstLayout() {
                config.animator?.enterAnim(overlay)?.start()
            }
        })
        overlay.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                floats.remove(config.tag)
            }
        })
        floats[config.tag] = Shown(overlay, config)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, config.gravity
        ).apply { setMargins(config.marginLeft, config.marginTop, config.marginRight, config.marginBottom) }
        // In DIALOG mode the dialog is kept in the config, so config.dialog() can reach it later.
        if (config.showPattern == ShowPattern.DIALOG) {
            config.shownDialog = Dialog(activity).apply { setContentView(overlay, params); show() }
        } else {
            activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(overlay, params)
        }
        // Back reaches the overlay through the focus.
        overlay.isFocusableInTouchMode = true
        overlay.requestFocus()
    }
}

/*
 * Collects float-window settings into a FloatConfig through a chained Builder and passes them to
 * FloatManager for display. create uses the given context directly when it is an Activity;
 * otherwise it takes ActivityTracker.current(), falling back to the given context when that is
 * null. Each setter writes config fields and returns the same Builder, so calls can chain in any
 * order before show, and a later call overwrites an earlier one. showIfConfigured shows the window
 * only when invokeView or viewBuilder has been set.
 */
package app.floatwindow

import android.app.Activity
import android.content.Context
import core.FloatManager
import config.FloatConfig
import enums.ShowPattern
import interfaces.FloatAnimator
import interfaces.InvokeView
import interfaces.ViewBuilder
import lifecycle.ActivityTracker

class FloatWindow {
    companion object {

        fun create(activity: Context): Builder {
            return if (activity is Activity) {
                Builder(activity)
            } else {
                Builder(ActivityTracker.current() ?: activity)
            }
        }
    }

    class Builder(activity: Context) {
        val context = activity
        val config = FloatConfig()

        fun setDraggable(dragEnable: Boolean): Builder {
            config.draggable = dragEnable
            return this
        }

        fun setGravityOffset(gravity: Int, offsetX: Int, offsetY: Int): Builder {
            config.gravity = gravity
            config.offset = Pair(offsetX, offsetY)
            return this
        }

        /**
         * Writes layoutGravity, which is a separate field from the gravity written by
         * setGravityOffset, so neither call changes the other.
         */
        fun setGravity(gravity: Int): Builder {
            config.layoutGravity = gravity
            return this
        }

        fun setMargins(left: Int, top: Int, right: Int, bottom: Int): Builder {
            config.marginLeft = left
            config.marginTop = top
            config.marginRight = right
            config.marginBottom = bottom
            return this
        }

        fun setShowPattern(showPattern: ShowPattern): Builder {
            config.showPattern = showPattern
            return this
        }

        fun setTag(floatTag: String?): Builder {
            config.tag = floatTag
            return this
        }

        /**
         * Sets both fields together, so a null invokeView clears an earlier one; showIfConfigured
         * then skips unless a viewBuilder exists.
         */
        fun setLayout(layoutId: Int, invokeView: InvokeView?): Builder {
            config.layoutId = layoutId
            config.invokeView = invokeView
            return this
        }

        /**
         * Runs the lambda on a fresh ViewBuilder each time, so it replaces any builder set
         * earlier.
         */
        fun configure(builder: ViewBuilder.Scope.() -> Unit): Builder {
            val viewBuilder = ViewBuilder()
            viewBuilder.configure(builder)
            config.viewBuilder = viewBuilder
            return this
        }

        // Dismisses the float window registered under this builder's tag, if any.
        fun findFloatWindow(): Unit? {
            return FloatManager.find(config.tag)?.dismiss()
        }

        fun setAnimator(floatAnimator: FloatAnimator?): Builder {
            config.animator = floatAnimator
            return this
        }

        fun showIfConfigured() {
            if (config.invokeView != null || config.viewBuilder != null) {
                show()
            }
        }

        fun show() {
            FloatManager.show(context, config)
        }
    }
}

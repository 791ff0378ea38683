/*
 * Root view of a floating window, driven by a FloatConfig. Touches are passed to an optional
 * TouchListener, and config.consumesTouch() lets the layout keep every touch from its children. A
 * back press seen before the IME closes the window through FloatManager by config.tag. Detaching
 * dismisses the config's dialog and runs onDetach, and the first layout pass notifies the
 * LayoutListener.
 */
package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import config.FloatConfig
import listener.TouchListener
import core.FloatManager

@SuppressLint("ViewConstructor")
class OverlayLayout(
	context: Context,
	private val config: FloatConfig,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	private var touchListener: TouchListener? = null
	fun getTouchListener(): TouchListener? = touchListener
	fun setTouchListener(touchListener: TouchListener?) {
		this.touchListener = touchListener
	}

	override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
		// A gesture that this layout intercepts, or that no child handles, can reach the listener
		// twice: once here and once in onTouchEvent.
		if (null != ev) touchListener?.onTouch(ev)
		return if (config.consumesTouch()) true else super.onInterceptTouchEvent(ev)
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		if (null != event) touchListener?.onTouch(event)
		return if (config.consumesTouch()) true else super.onTouchEvent(event)
	}

	override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
		if (config.isBackDismissible() && event != null) {
			// Only the press dismisses, so each back press dismisses once, and the event still
			// goes on to super.
			if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
				FloatManager.dismiss(config.tag)
			}
		}
		return super.dispatchKeyEventPreIme(event)
	}

	private var layoutListener: LayoutListener? = null
	fun getLayoutListener(): LayoutListener? = layoutListener
	fun setLayoutListener(listener: LayoutListener?) {
		layoutListener = listener
	}

	private var laidOut = false

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// dismiss if was-dialog
		config.dialog()?.dismiss()
		// do on-detach
		config.viewBuilder?.listener()?.onDetach?.invoke()
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		// laidOut is never cleared, so later layout passes notify nothing.
		if (!laidOut) {
			laidOut = true
			layoutListener?.onFirstLayout()
		}
	}

	interface LayoutListener {
		fun onFirstLayout()
	}
}

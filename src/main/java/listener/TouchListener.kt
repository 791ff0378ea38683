package listener

import android.view.MotionEvent

/** Sees each touch event of an OverlayLayout. */
fun interface TouchListener {
    fun onTouch(event: MotionEvent)
}

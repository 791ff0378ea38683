package interfaces

import android.animation.Animator
import android.view.View

/** The animations a float window runs when it shows (after its first layout) and when it goes. */
interface FloatAnimator {
    fun enterAnim(view: View): Animator?
    fun exitAnim(view: View): Animator?
}

package interfaces

import android.view.View

/** Called with the float's inflated layout, to set up its views. */
fun interface InvokeView {
    fun invoke(view: View)
}

package routing

import com.zenbefen.android.R

/** How a tab's page opens: embedded in the home screen, or over it from the bottom or the right. */
enum class PageTransition {
    embedded, presentFloat, push;

    companion object {
        /** enterAnim and exitAnim for opening (enter) or closing a page; none for embedded. */
        @JvmStatic
        fun getAnimations(transition: String, enter: Boolean): Map<String, Int> {
            val (pageIn, pageOut) = when (valueOf(transition)) {
                presentFloat -> R.anim.transition_bottom_in to R.anim.transition_bottom_out
                push -> R.anim.transition_right_in to R.anim.transition_right_out
                embedded -> 0 to 0
            }
            val still = if (pageIn == 0) 0 else R.anim.stay_still
            return if (enter) mapOf("enterAnim" to pageIn, "exitAnim" to still)
            else mapOf("enterAnim" to still, "exitAnim" to pageOut)
        }
    }
}

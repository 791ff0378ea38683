package app.insets

/** Receives the system-bar and cutout insets that SystemUi.applyWindowInsets reads for a view. */
fun interface InsetsContainer {
    fun onInsets(left: Int, top: Int, right: Int, bottom: Int)
}

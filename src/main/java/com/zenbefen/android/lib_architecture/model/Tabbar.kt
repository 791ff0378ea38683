package com.zenbefen.android.lib_architecture.model

/** The tab bar of the app's config: its sizes (dp) and style, and its items. */
class Tabbar(val base: Base = Base(), val items: List<Item> = emptyList()) {
    class Base(
        val height: Int = 49,
        val bumpHeight: Int = 0,
        val imageWidth: Int = 24,
        val imageHeight: Int = 24,
        val style: String = "normal",
        val startSign: String? = null,
        val background: Background? = null
    )

    /** androidImage: the name of the drawable behind a middleBump bar. */
    class Background(val androidImage: String? = null)
}

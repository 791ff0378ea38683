package com.zenbefen.android.lib_architecture.model

/** A tab: images (names under the app's resource directory), double-tap action and config (e.g. a badge). */
class Item(
    val sign: String? = null,
    val name: String? = null,
    val image: String = "",
    val selectImage: String = "",
    val doubleTap: String? = null,
    val config: Any? = null
)

package com.zenbefen.android.lib_architecture.model

import routing.PageTransition

/** A page of the home screen, one per tab. */
data class PageInfo(
    val sign: String = "",
    val pageName: String? = null,
    val pageParam: String = "",
    val outlink: String? = null,
    val pageTransition: PageTransition = PageTransition.embedded
)

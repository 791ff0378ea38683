package com.zenbefen.android.lib_architecture.model

/** The app's config (app_config.json). */
class MainJsonModel(
    val pages: List<PageInfo> = emptyList(),
    val tabbar: Tabbar? = null,
    val pageConfigs: Map<String, Any?> = emptyMap(),
    val theme: Theme? = null
)

/** folder: the theme's directory under the app's resource directory, its images in image/. */
class Theme(val folder: String? = null, val suffix: String = "", val config: ThemeConfig? = null)

class ThemeConfig(val mainTab: MainTab = MainTab())

class MainTab(val tab: List<TabImages> = emptyList())

class TabImages(val normal: String = "", val selected: String = "")

package com.zenbefen.android.lib_architecture.framework

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zenbefen.android.lib_architecture.model.MainJsonModel
import com.zenbefen.android.lib_architecture.model.PageInfo
import common.GsonUtil
import util.PathUtil
import java.io.File

/** The app's config, read from app_config.json in the app's resource directory, and its events. */
object AppFramework {
    private const val CONFIG = "app_config.json"
    private var model: MainJsonModel? = null
    private var themeChangeCallback: ((Boolean) -> Unit)? = null
    private val openUrlEvent = MutableLiveData<String>()

    /** Set by goTopRefresh: the shown page scrolls to its top and refreshes. */
    val goTopRefreshEvent = MutableLiveData<Boolean>()

    /** Unpacks the shipped config and images (assets/app) on the first start, then reads the config. */
    fun init(context: Context) {
        if (!File(PathUtil.toAbsolutePath(CONFIG)).exists()) {
            PathUtil.createDir()
            context.assets.list("app")?.forEach { name ->
                context.assets.open("app/$name").use { input ->
                    File(PathUtil.toAbsolutePath(name)).outputStream().use { input.copyTo(it) }
                }
            }
        }
        reloadConfig()
    }

    /** Reads the config again; the theme callback learns whether a theme is set. */
    fun reloadConfig() {
        model = GsonUtil.parse(File(PathUtil.toAbsolutePath(CONFIG)).readText(), MainJsonModel::class.java)
        themeChangeCallback?.invoke(getThemeFolder() != null)
    }

    fun getMainJsonModel() = model

    fun getTabbar() = model?.tabbar

    fun getPageInfoList(): List<PageInfo> = model?.pages ?: emptyList()

    /** Each page's config as JSON, by sign. */
    fun getPageConfigMap(): Map<String, Any?> = model?.pageConfigs?.mapValues { GsonUtil.toJson(it.value) } ?: emptyMap()

    fun getOpenUrlEvent() = openUrlEvent

    fun goTopRefresh() {
        goTopRefreshEvent.value = true
    }

    fun setThemeChangeCallback(callback: (Boolean) -> Unit) {
        themeChangeCallback = callback
    }

    /** The theme's directory, null without a theme. */
    fun getThemeFolder(): String? = model?.theme?.folder?.takeIf { it.isNotEmpty() }?.let { PathUtil.toAbsolutePath(it) }

    fun getThemeConfig() = model?.theme?.config
}

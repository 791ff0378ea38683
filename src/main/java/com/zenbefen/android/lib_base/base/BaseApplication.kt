package com.zenbefen.android.lib_base.base

import android.app.Application
import android.content.Context
import app.init.AppInitializer
import app.router.Router
import com.zenbefen.android.lib_architecture.framework.AppFramework
import data.storage.StorageManager
import lifecycle.ActivityTracker
import social.SocialPlatforms
import java.util.Properties

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        registerActivityLifecycleCallbacks(ActivityTracker)
        SocialPlatforms.register(this)
        StorageManager.init(this)
        StorageManager.baseUrl = assets.open("settings.properties").use { Properties().apply { load(it) } }
            .getProperty("web_api_base_url")
        AppFramework.init(this)
        AppInitializer.init(this)
        Router.initialize(this)
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}

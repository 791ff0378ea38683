/*
 * Application subclass that sets up shared services when the process starts and offers itself as a
 * process-wide Context through getContext.
 */
package com.zenbefen.android.lib_base.base

import android.app.Application
import android.content.Context
import app.health.HmasHealthKitPlugin
import app.init.AppInitializer
import app.router.Router
import com.blankj.utilcode.util.Utils
import com.zenbefen.android.lib_architecture.framework.AppFramework
import data.storage.StorageManager
import io.flutter.embedding.engine.FlutterEngine
import lifecycle.ActivityTracker
import social.SocialPlatforms
import java.util.Properties

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Stored first so getContext works during every later step; calling getContext before
        // onCreate throws, as the lateinit field is still unset.
        context = this
        registerActivityLifecycleCallbacks(ActivityTracker)
        // utilcodex (PermissionUtils, BarUtils) works on this Application.
        Utils.init(this)
        SocialPlatforms.register(this)
        StorageManager.init(this)
        // Read from the bundled settings.properties asset, key web_api_base_url, right after
        // StorageManager.init; use closes the stream.
        StorageManager.baseUrl = assets.open("settings.properties").use { Properties().apply { load(it) } }
            .getProperty("web_api_base_url")
        AppFramework.init(this)
        AppInitializer.init(this)
        Router.initialize(this)
        FlutterEngine.addPlugin(HmasHealthKitPlugin())
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}

package com.zenbefen.android.lib_base.base

import android.app.Application
import android.content.Context
import lifecycle.ActivityTracker
import social.SocialPlatforms

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        registerActivityLifecycleCallbacks(ActivityTracker)
        SocialPlatforms.register(this)
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}

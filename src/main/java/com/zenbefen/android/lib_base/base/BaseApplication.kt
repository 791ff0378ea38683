package com.zenbefen.android.lib_base.base

import android.app.Application
import android.content.Context
import lifecycle.ActivityTracker

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        registerActivityLifecycleCallbacks(ActivityTracker)
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}

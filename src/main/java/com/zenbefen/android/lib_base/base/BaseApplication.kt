package com.zenbefen.android.lib_base.base

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import lifecycle.ActivityTracker

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        registerActivityLifecycleCallbacks(ActivityTracker)
        // utilcodex (PermissionUtils, BarUtils) works on this Application.
        Utils.init(this)
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}

package com.zenbefen.android.hoowebsdk

import android.app.Activity

/** Holds the open mini-program windows, newest last, each with its sign. */
class SelteRoManager private constructor() {
    private val windows = mutableListOf<Pair<String, Activity>>()

    @Synchronized
    fun addSelteRo(sign: String, activity: Activity) {
        windows.add(sign to activity)
    }

    @Synchronized
    fun closeSelteRoWithActivity(activity: Activity) {
        windows.removeAll { it.second == activity }
        activity.finish()
    }

    /** Closes the windows opened after the one with this sign. */
    @Synchronized
    fun closeToSelteRoWithSign(sign: String) {
        val index = windows.indexOfLast { it.first == sign }
        if (index < 0) return
        while (windows.size > index + 1) windows.removeAt(windows.size - 1).second.finish()
    }

    @Synchronized
    fun closeLastSelteRo() {
        windows.removeLastOrNull()?.second?.finish()
    }

    companion object {
        private val instance = SelteRoManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

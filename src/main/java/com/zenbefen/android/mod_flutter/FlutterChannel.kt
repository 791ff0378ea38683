package com.zenbefen.android.mod_flutter

import com.idlefish.flutterboost.FlutterBoost

/** Messages from the native side to the Flutter pages, as FlutterBoost events. */
object FlutterChannel {
    fun sendEventMessage(name: String, data: Map<String, Any?>) = FlutterBoost.instance().sendEventToFlutter(name, data)
}

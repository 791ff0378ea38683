package com.zenbefen.android.lib_architecture.model

import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator

/** A tab's badge: a dot, or text in a pill; sizes in dp, offsets in px. */
class Badge(var enable: Boolean) {
    var isDotBadgeStyle = false
    var dotBadgeWidth = 8
    var textBold = false
    var textSize = 10f
    var textColor: String? = null
    var backgroundColor: String? = null
    var padding = Padding()
    var offsetX = 0f
    var offsetY = 0f
    var numberBadgeMaxText = "99"

    /** Fills this badge from json (keys it lacks keep their values); null when json is no badge. */
    fun parse(json: String): Badge? = runCatching {
        GsonBuilder().registerTypeAdapter(Badge::class.java, InstanceCreator { this }).create()
            .fromJson(json, Badge::class.java)
    }.getOrNull()

    class Padding(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = 0)
}

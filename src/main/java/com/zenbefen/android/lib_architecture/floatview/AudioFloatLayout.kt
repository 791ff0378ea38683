package com.zenbefen.android.lib_architecture.floatview

import android.content.Context
import android.graphics.Color
import android.widget.TextView

/** The audio player's float: its play state and speed in one line. */
class AudioFloatLayout(context: Context) : BaseFloatLayout(context) {
    private val label = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0xCC333333.toInt())
    }

    init {
        addView(label)
        render()
    }

    override fun render() {
        label.text = "${context.getString(state)} ${context.getString(speeds[speedIndex])}"
    }
}

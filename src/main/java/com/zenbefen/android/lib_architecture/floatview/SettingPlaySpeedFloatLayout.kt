/*
 * Shows the play state in the first label and one label per speed below it, with the current speed
 * selected and in red. The labels are made and added once, and render only rewrites them.
 */
package com.zenbefen.android.lib_architecture.floatview

import android.content.Context
import android.graphics.Color
import android.widget.TextView

/** The play-speed float: the play state, then each speed, the one in use marked. */
class SettingPlaySpeedFloatLayout(context: Context) : BaseFloatLayout(context) {
    private val labels = List(speeds.size + 1) { TextView(context).also(::addView) }

    init {
        setBackgroundColor(Color.WHITE)
        render()
    }

    override fun render() {
        labels[0].setText(state)
        speeds.forEachIndexed { i, speed ->
            labels[i + 1].setText(speed)
            labels[i + 1].isSelected = i == speedIndex
            labels[i + 1].setTextColor(if (i == speedIndex) Color.RED else Color.DKGRAY)
        }
    }
}

/*
 * Holds the play state and speed index that the float views share, and has each subclass redraw
 * them. stop, pause, resume and setPlaySpeed all go through show, which records both values and
 * calls render. setParams keeps the window layout params.
 */
package com.zenbefen.android.lib_architecture.floatview

import android.content.Context
import android.view.WindowManager
import android.widget.LinearLayout
import com.zenbefen.android.comp_statemanager.R as SpeedR
import com.zenbefen.android.lib_architecture.R

/** A float view that FloatWindowManager adds to the WindowManager; it shows its play state and speed. */
abstract class BaseFloatLayout(context: Context) : LinearLayout(context) {
    private var windowParams: WindowManager.LayoutParams? = null
    /**
     * A string resource id, which render passes to getString or setText.
     */
    protected var state = R.string.float_state_stopped
    /**
     * An index into speeds. 1 is its second entry, the 1x string, so a new float starts at normal
     * speed.
     */
    protected var speedIndex = 1

    fun setParams(params: WindowManager.LayoutParams) {
        windowParams = params
    }

    fun stop() = show(R.string.float_state_stopped, speedIndex)

    fun pause() = show(R.string.float_state_paused, speedIndex)

    fun resume() = show(R.string.float_state_playing, speedIndex)

    /** Sets the play speed by its index in [speeds]. */
    fun setPlaySpeed(index: Int) = show(state, index)

    private fun show(state: Int, speedIndex: Int) {
        this.state = state
        this.speedIndex = speedIndex
        render()
    }

    protected abstract fun render()

    companion object {
        val speeds = intArrayOf(
            SpeedR.string.hmas_double_speed_playback_0_5x, SpeedR.string.hmas_double_speed_playback_1x,
            SpeedR.string.hmas_double_speed_playback_1_5x, SpeedR.string.hmas_double_speed_playback_2x
        )
    }
}

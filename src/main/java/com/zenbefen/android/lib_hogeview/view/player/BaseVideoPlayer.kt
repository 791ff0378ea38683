package com.zenbefen.android.lib_hogeview.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenbefen.android.lib_hogeview.R

/** Player frame holding the player's controls, such as the full-screen action. */
open class BaseVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.hogeview_base_video_player, this, true)
    }
}

/*
 * Shows a full-screen black preview built entirely in code. A back icon sits at the top left, just
 * below the status bar. A VideoView with a media controller fills the screen only when a
 * "video_path" extra is present. Launcher.start supplies that extra. onPause and onDestroy check
 * that the view exists before pausing or stopping playback.
 */
package com.zenbefen.android.mod_videocapture.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SizeUtils
import com.zenbefen.android.lib_hogeview.R
import statusbar.StatusBarHelper

class VideoPreviewActivity : AppCompatActivity() {

    companion object Launcher {

        /**
         * A null path still opens the screen, but only the back button is shown.
         */
        fun start(context: Context, videoPath: String?) {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra("video_path", videoPath)
            context.startActivity(intent)
        }
    }

    lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = FrameLayout(this)
        rootView.setBackgroundColor(Color.BLACK)

        val backView = ImageView(this)
        backView.setImageResource(R.drawable.player_icon_back_white)
        val layoutParams = FrameLayout.LayoutParams(
            SizeUtils.dp2px(36f),
            SizeUtils.dp2px(36f)
        )
        layoutParams.gravity = Gravity.LEFT
        // Offsetting by the status bar height keeps the icon clear of the status bar area.
        layoutParams.topMargin = StatusBarHelper.getStatusBarHeight()
        layoutParams.leftMargin = SizeUtils.dp2px(5f)

        rootView.addView(backView, layoutParams)

        backView.setOnClickListener { onBackClicked(it) }

        // videoView is assigned only inside this block, which is why the lifecycle methods check
        // isInitialized before using it.
        intent.getStringExtra("video_path")?.also {
            videoView = VideoView(this)
            videoView.setVideoPath(it)
            videoView.setMediaController(MediaController(this))
            videoView.start()
            val videoLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            videoLayoutParams.gravity = Gravity.CENTER
            rootView.addView(videoView, videoLayoutParams)
        }

        setContentView(rootView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 没有视频路径时不会创建 videoView
        if (::videoView.isInitialized) {
            videoView.stopPlayback()
        }
    }

    /**
     * Playback is paused here but not restarted by any shown resume handler.
     */
    override fun onPause() {
        super.onPause()
        if (::videoView.isInitialized) {
            videoView.pause()
        }
    }

   private fun onBackClicked(view: View) {
        finish()
    }
}

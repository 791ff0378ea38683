package videoplayer

import android.content.Context

/** Keeps the screen on while a video plays; pause and release stop the video, and with it that. */
class ScreenKeeper private constructor() {
    private var player: VideoPlayerView? = null

    fun keep(player: VideoPlayerView) {
        this.player = player
        player.keepScreenOn = true
    }

    fun pause() {
        player?.pausePlay()
    }

    /** Stops the video playing in this context and forgets it. */
    fun release(context: Context) {
        player?.takeIf { it.context == context }?.let {
            it.stopPlay()
            player = null
        }
    }

    companion object {
        private val keeper = ScreenKeeper()

        @JvmStatic
        fun get() = keeper
    }
}

/*
 * Wraps a VideoView with a back button inside the base player and tracks the idle, playing and
 * paused states. Playing registers the view with the shared ScreenKeeper and keeps the screen on;
 * pausing, stopping, completion and media errors turn that off again. Events go to the one
 * listener set with setPlayerListener.
 */
package videoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.VideoView
import com.zenbefen.android.lib_hogeview.R
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer

/** A video player: the video under a header (back, menu) and the base player's controls. */
class VideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseVideoPlayer(context, attrs) {
    private val videoView: VideoView
    private val backView: View
    private var listener: PlayerListener? = null
    private var state = PlayerState.STATE_IDLE
    private var url = ""

    init {
        // The inflated layout goes in at index 0, beneath the base player's own children.
        addView(LayoutInflater.from(context).inflate(R.layout.hogeview_video_player, this, false), 0)
        videoView = findViewById(R.id.player_video)
        backView = findViewById(R.id.player_back)
        backView.setOnClickListener { listener?.onBack() }
        videoView.setOnCompletionListener {
            stopped()
            listener?.onPlayEnd()
        }
        videoView.setOnErrorListener { _, what, extra ->
            stopped()
            listener?.onError(what, "media error $what ($extra)")
            // Returning true marks the error as handled, so VideoView neither shows its own dialog
            // nor calls the completion listener.
            true
        }
    }

    fun setVideoUrl(url: String) {
        this.url = url
        videoView.setVideoPath(url)
    }

    fun setBackStatus(status: BackStatus) {
        backView.visibility = if (status == BackStatus.HIDDEN) View.GONE else View.VISIBLE
    }

    fun setPlayerListener(listener: PlayerListener) {
        this.listener = listener
    }

    fun getPlayerState() = state

    /** Plays the video from its start. */
    fun startPlay() {
        // Setting the path again starts from the beginning, also after a stop or completion; the
        // url comes from setVideoUrl.
        videoView.setVideoPath(url)
        resumePlay()
    }

    fun resumePlay() {
        videoView.start()
        state = PlayerState.STATE_PLAYING
        ScreenKeeper.get().keep(this)
        listener?.onPlay()
    }

    fun pausePlay() {
        // Only a playing video pauses; when idle or already paused, this does nothing.
        if (state != PlayerState.STATE_PLAYING) return
        videoView.pause()
        state = PlayerState.STATE_PAUSE
        keepScreenOn = false
    }

    fun stopPlay() {
        videoView.stopPlayback()
        stopped()
    }

    private fun stopped() {
        state = PlayerState.STATE_IDLE
        keepScreenOn = false
    }
}

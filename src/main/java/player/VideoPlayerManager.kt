package player

import app.player.FullScreenPlayer
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer

/** The player that plays now; a player in full screen is the full-screen player. */
object VideoPlayerManager {
    var current: BaseVideoPlayer? = null

    fun instance() = this

    fun currentPlayer() = current?.let { Current(it) }

    class Current(private val player: BaseVideoPlayer) {
        fun isFullScreen() = player is FullScreenPlayer
    }
}

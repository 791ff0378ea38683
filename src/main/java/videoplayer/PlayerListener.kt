package videoplayer

interface PlayerListener {
    fun onPlay()
    fun onFullScreenChanged(isFullScreen: Boolean)
    fun onError(errorCode: Int, errorMsg: String)
    fun onPlayEnd()
    fun onBack()
}

enum class PlayerState { STATE_IDLE, STATE_PLAYING, STATE_PAUSE }

/** Whether the player's header shows its back button. */
enum class BackStatus { VISIBLE, HIDDEN }

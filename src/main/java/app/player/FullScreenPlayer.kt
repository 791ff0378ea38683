package app.player

import android.content.Context
import com.zenbefen.android.lib_hogeview.view.player.BaseVideoPlayer

/** The player shown in full screen. */
class FullScreenPlayer(context: Context) : BaseVideoPlayer(context)

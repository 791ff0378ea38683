package com.zenbefen.android.lib_hogeview.view.audio

import android.content.Context

/** The base of the app's audio players. */
open class BaseAudioPlayer(protected val context: Context)

package core

import android.os.Handler
import android.os.Looper

/** Runs an action on the main thread after a delay. */
class Delayer {
    private val handler = Handler(Looper.getMainLooper())

    fun post(action: () -> Unit, delayMillis: Long) = handler.postDelayed(action, delayMillis)
}

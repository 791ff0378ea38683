package util

import android.app.Activity
import android.content.Context
import app.display.DelegatingSystemUi

/** Full screen for landscape playback, through the system UI helper. */
object ScreenUtil {
    fun enterFullScreen(activity: Activity?) {
        activity?.let { DelegatingSystemUi().enterImmersive(it, it.window.decorView) }
    }

    fun exitFullScreen(ctx: Context) {
        (ctx as? Activity)?.let { DelegatingSystemUi().exitImmersive(it, it.window.decorView) }
    }
}

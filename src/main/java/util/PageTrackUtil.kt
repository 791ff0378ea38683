package util

import android.app.Activity
import bridge.HostBridge

/** Reports a page shown to the host app: the activity and the page's params (JSON). */
object PageTrackUtil {
    fun trackPage(activity: Activity, pageParams: String) {
        HostBridge.send("pageTrack", mapOf("page" to activity.javaClass.name, "params" to pageParams))
    }
}

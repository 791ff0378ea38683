package tracking

import android.app.Activity
import logging.Logger

/** Records tracking events with the screen they happened on; tracked keeps them in order. */
object EventTracker {
    val tracked = mutableListOf<Map<String, Any?>>()

    fun track(activity: Activity, data: Map<String, Any?>) {
        tracked += data + ("page" to activity.javaClass.name)
        Logger.info("EventTracker", "${activity.javaClass.simpleName}: $data")
    }
}

package eventdata

/** Builds a tracking event: its name, its data and the time. */
object EventDataUtil {
    fun generateEventData(event: String, data: Map<String, String?>): Map<String, Any?> =
        mapOf("event" to event, "data" to data, "time" to System.currentTimeMillis())
}

package event

import events.LoginEvents

/** The app's keyed event streams (LiveData), shared with the login events. */
object EventBus {
    fun <T> with(key: String, type: Class<T>, initial: T?): LoginEvents.Stream<T> =
        LoginEvents.instance.stream(key, type).also { if (initial != null && it.value == null) it.post(initial) }

    fun withBoolean(key: String) = with(key, Boolean::class.java, null)

    fun withInt(key: String) = with(key, Int::class.java, null)
}

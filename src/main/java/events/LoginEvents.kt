package events

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Streams of values by key: each key has one LiveData that observers watch and senders post to. */
object LoginEvents {
    val instance get() = this
    private val streams = HashMap<String, Stream<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> stream(key: String, clazz: Class<T>): Stream<T> = streams.getOrPut(key) { Stream<T>() } as Stream<T>

    class Stream<T> : MutableLiveData<T>() {
        fun post(value: T) = if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}

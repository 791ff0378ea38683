package bridge

import android.content.Context
import host.HostApp
import host.HostAppRegistry

/** Hands messages to the host app bound at initialize; before it they are dropped. */
object HostBridge {
    private var host: HostApp? = null

    fun initialize(context: Context) {
        host = HostAppRegistry.current()
    }

    fun send(name: String, params: Map<String, String?>) {
        host?.receive(name, params)
    }
}

/*
 * Runs startup in a fixed order: the current host app, if any, is initialized and prepared, then
 * the host bridge, then modules are loaded.
 */
package app.init

import android.content.Context

import bridge.HostBridge
import host.HostAppRegistry
import module.ModuleLoader

object AppInitializer {
    fun init(context: Context) {
        HostAppRegistry.current()?.initialize()
        HostAppRegistry.current()?.let { authHostApp ->
            authHostApp.prepare()
        }
        HostBridge.initialize(context)
        ModuleLoader.load(context)
    }
}

package startup

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

/** The start-up work deferred until the home is shown, run once in the home's scope. */
object HomeStartup {
    var started = false
        private set

    fun start(context: Context?, scope: LifecycleCoroutineScope) {
        if (started || context == null) return
        started = true
        scope.launch { Logger.info("HomeStartup", "home shown: ${context.packageName}") }
    }
}

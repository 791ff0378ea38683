/*
 * Tracks the most recently created or resumed activity through a weak reference, so the tracker
 * does not keep a finished activity alive.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the activity that was resumed last; the Application registers it. */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var current = WeakReference<Activity>(null)

    /**
     * A held activity that is finishing or destroyed reads as null.
     */
    fun current(): Activity? = current.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the one held, so destroying an older activity
        // leaves the current one in place.
        if (current.get() === activity) current.clear()
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

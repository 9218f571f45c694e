package app.recreate

import android.app.Application

/**
 * Posted after the relaunch: removes the recreate callbacks again.
 */
class UnregisterTask(
    private val application: Application,
    private val callbacks: Application.ActivityLifecycleCallbacks
) : Runnable {
    override fun run() {
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }
}

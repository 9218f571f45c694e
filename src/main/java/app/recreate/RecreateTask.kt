package app.recreate

/**
 * Posted before the relaunch: marks [token] as the activity instance being recreated.
 */
class RecreateTask(
    private val callbacks: ActivityRecreateCompat.ActivityLifecycleCallbacks,
    private val token: Any?
) : Runnable {
    override fun run() {
        callbacks.currentlyRecreatingActivity = token
    }
}

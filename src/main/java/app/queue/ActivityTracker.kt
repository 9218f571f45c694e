package app.queue

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps PendingQueue.pending equal to the app's live activities, oldest first: each activity is
 * added when created and removed when destroyed. LanguageActivity finishes them all from this
 * list, and EmptyActivity goes on to the splash only when it is the first one.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(PendingQueue::class.java) {
            PendingQueue.pending.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(PendingQueue::class.java) {
            PendingQueue.pending.remove(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}

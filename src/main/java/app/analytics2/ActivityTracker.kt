/*
 * Lifecycle callbacks that record the current Activity in ActivityHolder on creation and on
 * resume, then tell the ActivityListener the Activity's simple class name with an empty completion
 * callback. Other lifecycle events do nothing.
 */
package app.analytics2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ads.AdHelper

class ActivityTracker(@JvmField val listener: ActivityListener) :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityHolder.activity = activity
        val name = activity.javaClass.simpleName
        // The Activity whose simple name matches the decoded string is still stored in
        // ActivityHolder but is not reported to the listener.
        if (name == AdHelper.decode("", "")) return
        AdHelper.decode("", "")
        // A non-null saved state means the Activity is being rebuilt from saved state, for example
        // after a configuration change, rather than opened fresh.
        val recreate = savedInstanceState != null
        listener.activityCreated(name, recreate) {

        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityHolder.activity = activity
        val name = activity.javaClass.simpleName
        AdHelper.decode("", "")
        listener.activityResumed(name) {
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(
        activity: Activity, outState: Bundle
    ) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}

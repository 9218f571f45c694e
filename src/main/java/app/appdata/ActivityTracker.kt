/*
 * Keeps a shared count of started activities in Counters.counter. Each start adds one and each
 * stop takes one away, so the count stays above zero while any activity is between onStart and
 * onStop. The other callbacks do nothing.
 */
package app.appdata

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.iap.Counters

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    // 在onActivityStarted中增加计数
    override fun onActivityStarted(activity: Activity) {
        Counters.counter.incrementAndGet()
    }

    override fun onActivityStopped(activity: Activity) {
        // Pairs with the increment in onActivityStarted, so each started-then-stopped activity
        // leaves the count unchanged.
        Counters.counter.decrementAndGet()
    }
}

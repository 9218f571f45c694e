/*
 * Only the create, start and resume callbacks change CrashReporter.currentActivity; pause, stop,
 * state saving and destroy just log, so the stored name stays on the last screen brought forward
 * even after it leaves.
 */
package crash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

/**
 * Logs every activity lifecycle step under the tag "LifecycleLogger" and keeps the name of the
 * activity last created, started or resumed in CrashReporter.currentActivity for crash reports.
 */
object LifecycleLogger : Application.ActivityLifecycleCallbacks {

    private const val TAG = "LifecycleLogger"

    /**
     * Logs the class's simple name, so two activities with the same simple name in different
     * packages give the same log line.
     */
    private fun log(activity: Activity, step: String) {
        Log.d(TAG, "${activity.javaClass.simpleName} $step")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        CrashReporter.currentActivity = activity.javaClass.simpleName
        log(activity, "onCreate")
    }

    override fun onActivityStarted(activity: Activity) {
        CrashReporter.currentActivity = activity.javaClass.simpleName
        log(activity, "onStart")
    }

    override fun onActivityResumed(activity: Activity) {
        CrashReporter.currentActivity = activity.javaClass.simpleName
        log(activity, "onResume")
    }

    /**
     * currentActivity is left as it is here, so a crash after this still names this activity until
     * another one is created, started or resumed.
     */
    override fun onActivityPaused(activity: Activity) {
        log(activity, "onPause")
    }

    override fun onActivityStopped(activity: Activity) {
        log(activity, "onStop")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        log(activity, "onSaveInstanceState")
    }

    /**
     * Destroying does not clear currentActivity either, so it can still name an activity that no
     * longer exists.
     */
    override fun onActivityDestroyed(activity: Activity) {
        log(activity, "onDestroy")
    }
}

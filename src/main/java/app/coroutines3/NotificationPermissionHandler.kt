/*
 * Runs when the notification prompt is shown: stores the given flag on the main activity, logs the
 * show events and installs the handler that later resumes the suspended caller.
 */
package app.coroutines3

import app.util.Analytics
import kotlinx.coroutines.CancellableContinuation
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class NotificationPermissionHandler(
    private val continuation: CancellableContinuation<Boolean>,
    private val mainActivity: MainActivity
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        mainActivity.notificationPromptPending = p1
        Analytics.logEventWithValue(
            "permission_process",
            "notification_show"
        )
        Analytics.logEvent("notification_show_first")
        // The result callback is replaced here, so any permission result that arrives before this
        // call never reaches this continuation.
        mainActivity.permissionResultCallback = PermissionResultHandler(continuation)
    }
}

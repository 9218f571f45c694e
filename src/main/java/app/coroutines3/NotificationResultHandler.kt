/*
 * Runs when the notification prompt is about to show: it stores the pending flag on the activity,
 * logs the show, and installs a callback that will later resume the coroutine with the answer.
 */
package app.coroutines3

import app.util.Analytics
import kotlinx.coroutines.CancellableContinuation
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class NotificationResultHandler(
    private val continuation: CancellableContinuation<Pair<Boolean, Boolean>>,
    private val activity: MainActivity
) : (Boolean) -> Unit {

    override fun invoke(pending: Boolean) {
        activity.notificationPromptPending = pending
        Analytics.logEventWithValue("permission_process", "notification_show")
        Analytics.logEvent("notification_show_first")
        activity.permissionResultCallback = NotificationPermissionCallback(continuation, pending)
    }
}

/*
 * Result callback for the notification permission request: it logs analytics on a grant, then
 * resumes the waiting coroutine with the grant and the pending flag it was created with.
 */
package app.coroutines3

import app.util.Analytics
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class NotificationPermissionCallback(
    private val continuation: CancellableContinuation<Pair<Boolean, Boolean>>,
    private val initialResult: Boolean
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            Analytics.logEvent("notification_success_first")
            Analytics.logEventWithValue("permission_process", "notification_success")
        }
        if (continuation.isActive) {
            continuation.resume(Pair(granted, initialResult))
        }
    }
}

/*
 * Completes a suspended notification permission request with the user's answer, logging success
 * events only when it was granted.
 */
package app.coroutines3

import app.util.Analytics
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PermissionResultHandler(private val continuation: CancellableContinuation<Boolean>) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        val granted = p1
        if (granted) {
            Analytics.logEvent("notification_success_first")
            Analytics.logEventWithValue(
                "permission_process",
                "notification_success"
            )
        }
        // A denial is still passed on as false, with no events logged; an inactive continuation is
        // not resumed.
        if (continuation.isActive) {
            continuation.resume(granted)
        }
    }
}

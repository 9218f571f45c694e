/*
 * Resumes a suspended permission request with false, but only when the permission was denied.
 */
package app.coroutines3

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PermissionDeniedHandler(private val continuation: CancellableContinuation<Boolean>) :
    Function1<Boolean, Unit> {
    operator override fun invoke(param1: Boolean) {
        val granted = param1
        // A grant leaves the continuation suspended for another handler; the isActive check avoids
        // resuming one that has already been resumed or cancelled.
        if (!granted && continuation.isActive) {
            continuation.resume(false)
        }
    }
}

/*
 * Resumes with (false, false) only on a denial; a grant does nothing here, so some other callback
 * must resume the coroutine in that case.
 */
package app.coroutines3

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnFalseCallback(
    private val continuation: CancellableContinuation<Pair<Boolean, Boolean>>
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (!granted) {
            if (continuation.isActive) {
                continuation.resume(Pair(false, false))
            }
        }
    }
}

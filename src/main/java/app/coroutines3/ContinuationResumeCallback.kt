/*
 * Resumes a cancellable coroutine with the Boolean it is called with, but only while that
 * continuation is still active.
 */
package app.coroutines3

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ContinuationResumeCallback(
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        // A continuation that was cancelled or already resumed is skipped, because resuming it
        // again would throw.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}

/*
 * Resumes the waiting coroutine with the Boolean it receives, ignoring results that arrive once it
 * is resumed or cancelled.
 */
package app.coroutines3

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnResult(private val continuation: CancellableContinuation<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
        if (continuation.isActive) {
            continuation.resume(boolean)
        }
    }
}

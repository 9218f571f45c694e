/*
 * Resumes a waiting coroutine with true when the dialog is dismissed; the isActive check skips
 * continuations already resumed or cancelled.
 */
package app.coroutines3

import android.content.DialogInterface
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnDismissCallback(
    private val continuation: CancellableContinuation<Boolean>
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (continuation.isActive) {
            continuation.resume(true)
        }
    }
}

/*
 * Resumes a coroutine waiting for Unit when the dialog is dismissed; an inactive continuation is
 * left alone, since resuming one twice would throw.
 */
package app.coroutines3

import android.content.DialogInterface
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnDismissUnitCallback(
    private val continuation: CancellableContinuation<Unit>
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}

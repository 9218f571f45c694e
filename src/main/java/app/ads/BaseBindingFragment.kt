package app.ads

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Completion listener that hands a finished task's outcome to the coroutine awaiting it: the
 * result, the failure as an exception, or a cancellation of the coroutine when the task was
 * cancelled.
 */
class BaseBindingFragment(private val cont: CancellableContinuation<Any?>) : OnCompleteListener<Any?> {

    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        if (exception != null) {
            cont.resumeWithException(exception)
        } else if (task.isCanceled) {
            cont.cancel(null)
        } else {
            cont.resume(task.result)
        }
    }
}

/*
 * Suspends until a Subscription finishes, answering at once if already complete, otherwise
 * registering a completion listener built from the continuation.
 */
package app.tasks

import app.ads.BaseBindingFragment
import app.subscription.Subscription
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Subscription.await(): Any? {
    if (isComplete) {
        // A recorded exception takes precedence over cancellation.
        exception?.let { throw it }
        if (isCanceled) {
            throw CancellationException("Task $this was cancelled normally.")
        } else {
            return result
        }
    }
    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor, BaseBindingFragment(cont))
    }
}

/*
 * Job handler that resumes a waiting continuation with the job's final state. The passed cause is
 * ignored: a CompletedExceptionally state resumes with its stored cause as failure, and any other
 * state resumes with its unwrapped result as success.
 */
package app.coroutines

internal class ResumeOnCompletion<in T>(
    private val continuation: CancellableContinuation<T>
) : JobNode() {
    override fun invoke(cause: Throwable?) = handleCancellation(cause)

    override fun handleCancellation(cause: Throwable?) {
        val state = job.handleCommonError()
        if (state is CompletedExceptionally) {
            continuation.resumeWith(Result.failure(state.cause))
        } else {
            @Suppress("UNCHECKED_CAST")
            continuation.resumeWith(Result.success(getSuccessfulResult(state) as T))
        }
    }
}

/*
 * A continuation base that keeps a coroutine context and caches the interceptor's wrapped form of
 * itself. The interceptor is therefore asked once, until release.
 */
package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContinuationImpl : BaseContinuationImpl {
    private val _context: CoroutineContext?

    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        _context = context
    }

    /**
     * Takes the context from completion; if both are null, the context getter's !! throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * With no ContinuationInterceptor in the context, the continuation itself is cached and
     * returned.
     */
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Only a wrapper the interceptor produced is handed back for release. Afterwards the field
        // holds CompletedContinuation in every case.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}

/*
 * Base for dispatchers that act as a context's continuation interceptor: each continuation is
 * wrapped in a DispatchedContinuation bound to this dispatcher, and subclasses supply dispatch.
 * Lookup and removal accept both the plain ContinuationInterceptor key and the polymorphic Key.
 */
package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class CoroutineDispatcher2 : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    /**
     * DispatcherCast narrows a found element to this type, or gives null for any other element.
     */
    companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcher2>(
        ContinuationInterceptor,
        DispatcherCast
    )

    /**
     * The cast accepts only continuations made by interceptContinuation; after the spin ends,
     * detachChild is called on any CancellableContinuationImpl held in the reusable slot.
     */
    override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        val dispatched = continuation as DispatchedContinuation<*>
        // Wait until the continuation is no longer claimed for reuse
        while (DispatchedContinuation.reusableStateUpdater.get(dispatched) === REUSABLE_CLAIMED) {
        }
        (DispatchedContinuation.reusableStateUpdater.get(dispatched) as? CancellableContinuationImpl<*>)?.detachChild()
    }

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    @Suppress("UNCHECKED_CAST")
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        if (key is AbstractCoroutineContextKey<*, *>) {
            // A subkey must share this dispatcher's base key, and tryCast returns null when this
            // instance is not of the subkey's type.
            if (this.key == key || key.topmostKey == this.key) key.tryCast(this) as? E
            else null
        } else {
            if (ContinuationInterceptor == key) this as E
            else null
        }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (key is AbstractCoroutineContextKey<*, *>) {
            // Removal happens only in the case where get would return this for the same key.
            if ((this.key == key || key.topmostKey == this.key) && key.tryCast(this) != null)
                EmptyCoroutineContext else this
        } else {
            if (ContinuationInterceptor == key) EmptyCoroutineContext else this
        }

    /**
     * Only Unconfined skips dispatching, unless a subclass overrides this.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is Unconfined

    open fun limitedParallelism(parallelism: Int): CoroutineDispatcher2 {
        checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism)
    }

    override fun toString(): String = "${javaClass.simpleName}@${DebugStrings.hexAddress(this)}"
}

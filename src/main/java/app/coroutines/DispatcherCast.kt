/*
 * Casts a context element to CoroutineDispatcher2, giving null for any other element; the
 * dispatcher Key uses it as its cast.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

internal object DispatcherCast : Function1<CoroutineContext.Element, CoroutineDispatcher2?> {
    override fun invoke(element: CoroutineContext.Element): CoroutineDispatcher2? = element as? CoroutineDispatcher2
}

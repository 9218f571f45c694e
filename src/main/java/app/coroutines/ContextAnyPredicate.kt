/*
 * Combines a running flag with one context element: the result is true once the flag is already
 * set or the element is a LocationDatabaseHelper.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

internal object ContextAnyPredicate : Function2<Boolean, CoroutineContext.Element, Boolean> {
    override fun invoke(hasConfinement: Boolean, element: CoroutineContext.Element): Boolean = hasConfinement || element is LocationDatabaseHelper
}

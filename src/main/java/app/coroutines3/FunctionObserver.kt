/*
 * Wraps a lambda as a LiveData Observer that passes each value straight to it. Equality and
 * hashCode depend only on the wrapped function, so two wrappers of the same function are equal.
 */
package app.coroutines3

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer made from a lambda (observe(owner) { ... }). */
class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*>
                && other is FunctionAdapter && function == (other as FunctionAdapter).functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}

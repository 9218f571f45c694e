package app.coroutines3

import androidx.lifecycle.Observer
import speed.alert.ListenerCallback
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: ListenerCallback) :Observer<Any?>, FunctionAdapter{
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equal to any observer adapter wrapping the same callback, so two wrappers of one callback
     * count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*>
                && other is FunctionAdapter && function == (other as FunctionAdapter).functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}

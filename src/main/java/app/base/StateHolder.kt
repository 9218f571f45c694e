package app.base

/**
 * A state holder as DispatchRunnable (kind 3) reaches it: its dispatcher is handed a callback
 * made for the holder.
 */
class StateHolder(@JvmField val dispatcher: Dispatcher) {

    fun interface Dispatcher {
        fun dispatch(callback: Runnable)
    }
}

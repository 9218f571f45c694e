package common

import java.lang.ref.WeakReference

/** Told when the shared app state changes (StateListeners.dispatch). */
fun interface StateListener {
    fun onStateChanged()
}

/**
 * Listeners of the shared app state. Only weak references are kept, so a screen that registers
 * must hold its listener itself; dead references are dropped on dispatch.
 */
object StateListeners {
    @JvmStatic
    val all: MutableList<WeakReference<StateListener>> = ArrayList()

    @JvmStatic
    fun dispatch() {
        val iterator = all.iterator()
        while (iterator.hasNext()) {
            val listener = iterator.next().get()
            if (listener == null) {
                iterator.remove()
            } else {
                listener.onStateChanged()
            }
        }
    }
}

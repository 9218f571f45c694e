package app.lifecycle

/** A screen (activity or fragment) that records itself in [LifecycleRegistry] while it lives. */
interface LifecycleOwner

/** The registry's entry for one live screen. */
class LifecycleObserver(val owner: LifecycleOwner)

/** The screens alive now, added on create and removed on destroy, in creation order. */
class LifecycleRegistry private constructor() {
    private val observers = mutableListOf<LifecycleObserver>()

    val owners: List<LifecycleOwner>
        @Synchronized get() = observers.map { it.owner }

    @Synchronized
    fun addObserver(observer: LifecycleObserver) {
        if (observer !in observers) observers.add(observer)
    }

    @Synchronized
    fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    companion object {
        @JvmStatic
        val instance = LifecycleRegistry()
    }
}

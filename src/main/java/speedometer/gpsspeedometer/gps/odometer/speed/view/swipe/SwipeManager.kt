package speedometer.gpsspeedometer.gps.odometer.speed.view.swipe

/**
 * Keeps the swipe state of list rows by key (the record id), so a row keeps its state when its
 * view is recycled. With singleOpen, opening one row closes every other open row.
 */
class SwipeManager {
    /** Only one row may stay open at a time. */
    @JvmField
    var singleOpen: Boolean = false

    /** The layout bound to each key; one key per layout. */
    @JvmField
    val layouts: MutableMap<String, SwipeRevealLayout> = HashMap()

    /** The last state each key reported (SwipeRevealLayout.STATE_*). */
    @JvmField
    val states: MutableMap<String, Int> = HashMap()

    /** Keys whose rows cannot be dragged. */
    @JvmField
    val lockedKeys: MutableSet<String> = HashSet()

    /** Guards states and layouts between the drag callbacks and the screen. */
    @JvmField
    val stateLock = Any()

    /** Records a state change of the row under key and, with singleOpen, closes the others. */
    fun onStateChanged(key: String, state: Int, layout: SwipeRevealLayout) {
        synchronized(stateLock) {
            states[key] = state
            if (singleOpen && (state == SwipeRevealLayout.STATE_OPEN || state == SwipeRevealLayout.STATE_DRAGGING)) {
                for ((otherKey, other) in layouts) {
                    if (otherKey != key && other !== layout && states[otherKey] != SwipeRevealLayout.STATE_CLOSE) {
                        states[otherKey] = SwipeRevealLayout.STATE_CLOSE
                        other.close(true)
                    }
                }
            }
        }
    }
}

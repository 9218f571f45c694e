package app.throttle

/**
 * Spacing of the purchase-list refreshes: the time of the last refresh decision. reset() clears
 * it once a refresh result has been handled, so the next query is not held back.
 */
class Throttle private constructor() {

    @Volatile
    var lastTime: Long = 0L
        private set

    fun reset() {
        lastTime = 0L
    }

    companion object {
        @JvmField
        val instance = Throttle()
    }
}

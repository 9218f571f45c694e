package discount

/**
 * Whether the lifetime discount countdown started fresh on this visit (true) or resumed from a
 * stored start time (false); the countdown reads it to log how it began.
 */
object DiscountFuseSaver {

    @JvmField
    var freshStart: Boolean = false

    @JvmStatic
    fun condition(fresh: Boolean) {
        freshStart = fresh
    }
}

package adswitch

/**
 * Manual override of the ad gate (AdGate.shouldShowAd): while on, the gate answers true whatever
 * the purchase and time checks say. Off unless a test or debug tool turns it on.
 */
object AdSwitch {

    @JvmField
    var on: Boolean = false

    @JvmStatic
    fun isOn(): Boolean = on
}

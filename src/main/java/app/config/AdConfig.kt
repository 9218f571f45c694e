package app.config

import app.util2.UtilityHub

/** Which ad unit set the ad slots use. */
object AdConfig {

    /** The home banner takes the new-user ad units (the "…_S" keys) while this is a new install. */
    @JvmStatic
    val homeBanner: Boolean
        get() = UtilityHub.sInitialized
}

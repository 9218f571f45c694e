package speedometer.gpsspeedometer.gps.odometer.speed.enums

import androidx.annotation.Keep

/**
 * The unit pair the user picks: a speed unit and the distance unit that goes with it.
 * speedUnit is also the value stored under PreferenceKeys.speedUnit, so it must not change.
 */
@Keep
enum class SpeedAndDistanceUnitEnum(
    @get:JvmName("speedUnitLabel") val speedUnit: String,
    @get:JvmName("distanceUnitLabel") val distanceUnit: String,
) {
    KMH("km/h", "km"),

    MPH("mph", "mi"),

    KNOT("kn", "nmi");

    /** Same as speedUnit; some callers read it through this function. */
    fun getSpeedUnit(): String = speedUnit

    /** Same as distanceUnit; some callers read it through this function. */
    fun getDistanceUnit(): String = distanceUnit
}

package app.location3

import app.util.CommonUtils.Companion.roundFloatToInt
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

/** Unit conversion helpers. */
internal object SpeedUnitUtils {
  /** Converts a speed given in [unit] to metres per second. */
  fun toMetersPerSecond(unit: SpeedAndDistanceUnitEnum, velocity: Float): Float {
    // Returns metres per second: 36 km/h gives 10, and 10 knots gives 18.52 km/h, about 5.14.
    val kmh = when (unit) {
      SpeedAndDistanceUnitEnum.KMH -> velocity
      SpeedAndDistanceUnitEnum.KNOT -> velocity*1.852f
      // Uses 0.62 miles per kilometre.
      SpeedAndDistanceUnitEnum.MPH -> velocity/0.62f
    }
    return kmh/3.6f
  }

  /** Converts a speed in metres per second to [unit]. */
  fun fromMetersPerSecond(unit: SpeedAndDistanceUnitEnum, velocity: Float): Float {
    // Inverse of toMetersPerSecond: 10 m/s is 36 km/h, 22.32 mph.
    val kmhSpeed = velocity*3.6f
    val kmh = when (unit) {
      SpeedAndDistanceUnitEnum.KMH -> kmhSpeed
      SpeedAndDistanceUnitEnum.KNOT -> kmhSpeed/1.852f
      SpeedAndDistanceUnitEnum.MPH -> kmhSpeed*.62f
    }
    return kmh
  }

  fun formatSpeed(unit: SpeedAndDistanceUnitEnum, velocity: Float): String {
    try {
      // Rounded to a whole number; any exception shows "0".
      return roundFloatToInt(fromMetersPerSecond(unit, velocity)).toString()
    } catch (fallback: Exception) {
      return "0"
    }
  }
}

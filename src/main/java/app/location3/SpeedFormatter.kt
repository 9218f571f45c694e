/*
 * Converts a raw value to km, mi or nmi by dividing by 1000 and scaling per unit, then rounds it
 * to two decimals as a Float or a String.
 */
package app.location3

import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object SpeedFormatter {

    fun formatSpeed(speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum, currentSpeed: Float): Float {
        if (currentSpeed == 0F) {
            return 0F
        }
        val speed = convertSpeed(speedAndDistanceUnitEnum, currentSpeed)
        // US symbols keep the decimal separator a dot so toFloat can parse it. Example: 5000 with
        // MPH gives 3.107, formatted as 3.11.
        val format = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
        val remove = format.format(speed)
        return try {
            remove.toFloat()
        } catch (e: Exception) {
            0F
        }
    }

    /** A distance in metres in the unit's distance unit (km, mi, nmi), to two decimals. */
    fun formatDistance(speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum, distance: Float): Float =
        formatSpeed(speedAndDistanceUnitEnum, distance)

    fun formatSpeedString(speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum, speedValue: Float): String {
        if (speedValue == 0F) {
            // Zero returns plain "0", not the "0.00" the format would give.
            return "0"
        }
        val speed = convertSpeed(speedAndDistanceUnitEnum, speedValue)
        return String.format(Locale.ENGLISH, "%.2f", speed)
    }

    private fun convertSpeed(speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum, currentSpeed: Float): Float {
        // With no else branch, the when covers every constant of SpeedAndDistanceUnitEnum. KNOT
        // example: 5000 gives 5 / 1.852, about 2.70.
        return when (speedAndDistanceUnitEnum) {
            SpeedAndDistanceUnitEnum.KMH -> {
                currentSpeed / 1E3f
            }

            SpeedAndDistanceUnitEnum.MPH -> {
                currentSpeed / 1E3f * 0.6214f// 1千米 = 0.6214英里
            }

            SpeedAndDistanceUnitEnum.KNOT -> {
                // 千米转海里，公式：千米 ÷ 1.852 = 海里
                currentSpeed / 1E3f / 1.852f
            }
        }
    }
}

/*
 * Contract for views that show a total distance in a given unit and can clear it.
 */
package app.ui2

import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

interface DistanceDisplay {
    fun setDistance(
        speedAndDistanceUnit: SpeedAndDistanceUnitEnum,
        totalDistance: Float,
    )

    fun clear()
}

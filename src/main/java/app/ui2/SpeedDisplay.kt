/*
 * Contract for views that show a speed value in a given unit.
 */
package app.ui2

import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

interface SpeedDisplay {
    fun setSpeed(
        speedAndDistanceUnit: SpeedAndDistanceUnitEnum,
        newSpeed: Float,
    )
}

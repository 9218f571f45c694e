package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

class UpdateLimitSpeedAction(private val mode: MoveModeEnum, private val speed: Int) {
    lateinit var preferences: MutablePreferences
    /**
     * Needs preferences assigned first; speed is stored unchecked, so zero or negative values
     * persist as given.
     */
    fun update() {
        when (mode) {
            MoveModeEnum.Motorcycle -> {
                preferences[motoLimitSpeed] = speed
            }

            MoveModeEnum.Cycling -> {
                preferences[bikeLimitSpeed] = speed
            }

            else -> {
                preferences[carLimitSpeed] = speed
            }
        }

    }
}

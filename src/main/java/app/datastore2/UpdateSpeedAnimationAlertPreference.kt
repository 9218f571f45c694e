package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * Any mode other than Cycling or Motorcycle, Driving included, writes the car key.
 */
fun MutablePreferences.updateSpeedAnimationAlertPreference(mode: MoveModeEnum, enabled: Boolean) {
    when (mode) {
        MoveModeEnum.Cycling -> this[PreferenceKeys.overSpeedAnimationBicycle] = enabled
        MoveModeEnum.Motorcycle -> this[PreferenceKeys.overSpeedAnimationMotorcycle] = enabled
        else -> this[PreferenceKeys.overSpeedAnimationCar] = enabled
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * Every mode besides Cycling and Motorcycle shares the unsuffixed speedSoundAlert key.
 */
fun MutablePreferences.updateSpeedSoundAlertPreference(mode: MoveModeEnum, enabled: Boolean) {
    when (mode) {
        MoveModeEnum.Cycling -> this[PreferenceKeys.speedSoundAlertBicycle] = enabled
        MoveModeEnum.Motorcycle -> this[PreferenceKeys.speedSoundAlertMotorcycle] = enabled
        else -> this[PreferenceKeys.speedSoundAlert] = enabled
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * Non-Cycling, non-Motorcycle modes all fall back to the shared speedVibrateAlert key.
 */
fun MutablePreferences.updateSpeedVibrateAlertPreference(mode: MoveModeEnum, enabled: Boolean) {
    when (mode) {
        MoveModeEnum.Cycling -> this[PreferenceKeys.speedVibrateAlertBicycle] = enabled
        MoveModeEnum.Motorcycle -> this[PreferenceKeys.speedVibrateAlertMotorcycle] = enabled
        else -> this[PreferenceKeys.speedVibrateAlert] = enabled
    }
}

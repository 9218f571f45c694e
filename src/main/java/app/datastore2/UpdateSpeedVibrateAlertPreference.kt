/*
 * Picks one of three vibration alert keys from the move mode and stores the Boolean there; the
 * class form serves as a transform for DataStore's edit.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

fun MutablePreferences.updateSpeedVibrateAlertPreference(mode: MoveModeEnum, enabled: Boolean) {
    // Cycling and Motorcycle each write their own key, and all other modes, Driving included,
    // write speedVibrateAlert; (Motorcycle, true) changes only speedVibrateAlertMotorcycle.
    when (mode) {
        MoveModeEnum.Cycling -> this[PreferenceKeys.speedVibrateAlertBicycle] = enabled
        MoveModeEnum.Motorcycle -> this[PreferenceKeys.speedVibrateAlertMotorcycle] = enabled
        else -> this[PreferenceKeys.speedVibrateAlert] = enabled
    }
}

/**
 * updateSpeedVibrateAlertPreference as a DataStore edit: `settingsDataStore.edit(UpdateSpeedVibrateAlertPreference(mode, enabled))` stores the
 * vibration alert switch of mode.
 */
class UpdateSpeedVibrateAlertPreference(
    private val mode: MoveModeEnum,
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.updateSpeedVibrateAlertPreference(mode, enabled)
    }
}

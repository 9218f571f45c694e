/*
 * Routes a per-mode speed alert switch to one of three Boolean keys by move mode; the class wraps
 * the same routing for DataStore's edit.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

fun MutablePreferences.updateSpeedAlertPreference(mode: MoveModeEnum, enabled: Boolean) {
    // Every mode other than Cycling and Motorcycle, Driving included, shares speedAlert; (Driving,
    // false) sets speedAlert and leaves the other two keys untouched.
    when (mode) {
        MoveModeEnum.Cycling -> this[PreferenceKeys.speedAlertBicycle] = enabled
        MoveModeEnum.Motorcycle -> this[PreferenceKeys.speedAlertMotorcycle] = enabled
        else -> this[PreferenceKeys.speedAlert] = enabled
    }
}

/**
 * updateSpeedAlertPreference as a DataStore edit: `settingsDataStore.edit(UpdateSpeedAlertPreference(mode, enabled))` stores the
 * speed alert switch of mode.
 */
class UpdateSpeedAlertPreference(
    private val mode: MoveModeEnum,
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.updateSpeedAlertPreference(mode, enabled)
    }
}

/*
 * Writes the per-mode voice alert switch to one of three keys chosen by move mode, directly or
 * through a class that DataStore's edit can run.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

fun MutablePreferences.updateSpeedSoundAlertPreference(mode: MoveModeEnum, enabled: Boolean) {
    // Cycling goes to speedSoundAlertBicycle, Motorcycle to speedSoundAlertMotorcycle, and every
    // other mode to speedSoundAlert; (Cycling, false) leaves the Driving key as it was.
    when (mode) {
        MoveModeEnum.Cycling -> this[PreferenceKeys.speedSoundAlertBicycle] = enabled
        MoveModeEnum.Motorcycle -> this[PreferenceKeys.speedSoundAlertMotorcycle] = enabled
        else -> this[PreferenceKeys.speedSoundAlert] = enabled
    }
}

/**
 * updateSpeedSoundAlertPreference as a DataStore edit: `settingsDataStore.edit(UpdateSpeedSoundAlertPreference(mode, enabled))` stores the
 * voice alert switch of mode.
 */
class UpdateSpeedSoundAlertPreference(
    private val mode: MoveModeEnum,
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.updateSpeedSoundAlertPreference(mode, enabled)
    }
}

/*
 * Picks one of three over-speed animation keys from the move mode and writes the Boolean there;
 * the class lets DataStore's edit apply it.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

fun MutablePreferences.updateSpeedAnimationAlertPreference(mode: MoveModeEnum, enabled: Boolean) {
    // Any mode besides Cycling and Motorcycle falls to overSpeedAnimationCar, so (Driving, true)
    // sets that key, and each call changes exactly one key.
    when (mode) {
        MoveModeEnum.Cycling -> this[PreferenceKeys.overSpeedAnimationBicycle] = enabled
        MoveModeEnum.Motorcycle -> this[PreferenceKeys.overSpeedAnimationMotorcycle] = enabled
        else -> this[PreferenceKeys.overSpeedAnimationCar] = enabled
    }
}

/**
 * updateSpeedAnimationAlertPreference as a DataStore edit: `settingsDataStore.edit(UpdateSpeedAnimationAlertPreference(mode, enabled))` stores the
 * over-speed animation switch of mode.
 */
class UpdateSpeedAnimationAlertPreference(
    private val mode: MoveModeEnum,
    private val enabled: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.updateSpeedAnimationAlertPreference(mode, enabled)
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * Stores the enum's mode field, so reads must map that value back.
 */
fun MutablePreferences.updateSettingTrafficModePreference(mode: MoveModeEnum) {
    this[PreferenceKeys.settingTrafficMode] = mode.mode
}

/**
 * updateSettingTrafficModePreference as a DataStore edit: stores the move mode the settings
 * screen shows.
 */
class UpdateTrafficModePreference(private val mode: MoveModeEnum) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.updateSettingTrafficModePreference(mode)
    }
}

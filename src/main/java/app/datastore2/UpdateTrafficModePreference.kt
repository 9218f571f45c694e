package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * Stores the enum's mode field, so reads must map that value back.
 */
fun MutablePreferences.updateSettingTrafficModePreference(mode: MoveModeEnum) {
    this[PreferenceKeys.settingTrafficMode] = mode.mode
}

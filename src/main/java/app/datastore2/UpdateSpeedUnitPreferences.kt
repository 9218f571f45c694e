/*
 * Stores a speed and distance unit in the preferences.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

fun MutablePreferences.updateSpeedUnitPreferences(speedUnit: SpeedAndDistanceUnitEnum) {
    // Saves the enum's speedUnit property, not the enum itself.
    this[PreferenceKeys.speedUnit] = speedUnit.speedUnit
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Independent of the simulation GPS flag; setting one leaves the other untouched.
 */
fun MutablePreferences.updateSimulationLocationPreference(enabled: Boolean) {
    this[PreferenceKeys.simulationLocation] = enabled
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Uses a separate key from the simulated-location flag, so each is set independently.
 */
fun MutablePreferences.updateSimulationGpsPreference(enabled: Boolean) {
    this[PreferenceKeys.simulationGps] = enabled
}

/*
 * Stores the enabled argument under PreferenceKeys.simulationGps; the class form is a suspend
 * transform, so edit applies it in one transaction.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.updateSimulationGpsPreference(enabled: Boolean) {
    // Replaces any earlier value; false is written as a value, not removed.
    this[PreferenceKeys.simulationGps] = enabled
}

/**
 * updateSimulationGpsPreference as a DataStore edit: `settingsDataStore.edit(UpdateSimulationGpsPreference(enabled))` stores
 * the simulated-GPS switch.
 */
class UpdateSimulationGpsPreference(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.updateSimulationGpsPreference(enabled)
    }
}

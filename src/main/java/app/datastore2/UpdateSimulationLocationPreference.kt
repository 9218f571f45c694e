/*
 * Sets PreferenceKeys.simulationLocation to a given Boolean, as an extension for existing edit
 * blocks and as a class that edit can run itself.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.updateSimulationLocationPreference(enabled: Boolean) {
    // A later call in the same edit overrides this one.
    this[PreferenceKeys.simulationLocation] = enabled
}

/**
 * updateSimulationLocationPreference as a DataStore edit: `settingsDataStore.edit(UpdateSimulationLocationPreference(enabled))` stores
 * the simulated-location switch.
 */
class UpdateSimulationLocationPreference(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.updateSimulationLocationPreference(enabled)
    }
}

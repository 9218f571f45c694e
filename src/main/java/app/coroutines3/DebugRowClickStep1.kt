/*
 * Flips the location simulation setting by reading the current value from the cached settings and
 * writing its negation to the settings DataStore in one edit.
 */
package app.coroutines3

import androidx.datastore.preferences.core.edit
import app.util.AppUtils
import app.datastore2.settingsDataStore
import app.datastore2.UpdateSimulationLocationPreference

class DebugRowClickStep1() {
    suspend fun run() {
        val enabled = !AppUtils.settings.simulationLocation
        AppUtils.getBaseApplication().settingsDataStore.edit(
            UpdateSimulationLocationPreference(
                enabled
            )
        )
    }
}

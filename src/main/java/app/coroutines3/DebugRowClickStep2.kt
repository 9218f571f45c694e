/*
 * Flips the GPS simulation setting by writing the negation of its cached value to the settings
 * DataStore.
 */
package app.coroutines3

import androidx.datastore.preferences.core.edit
import app.util.AppUtils
import app.datastore2.settingsDataStore
import app.datastore2.UpdateSimulationGpsPreference

class DebugRowClickStep2() {
    suspend fun run() {
        val gps = !AppUtils.settings.simulationGps
        AppUtils.getBaseApplication().settingsDataStore.edit(UpdateSimulationGpsPreference(gps))
    }
}

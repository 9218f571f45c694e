/*
 * Writes the pair of debug speed values given at construction to the settings DataStore in one
 * edit when run is called.
 */
package app.coroutines3

import androidx.datastore.preferences.core.edit
import app.util.AppUtils
import app.datastore2.settingsDataStore
import app.datastore2.UpdateDebugSpeedAction

class DebugSpeedDialogSureJob(
    private val first: Int,
    private val second: Int
) {
    suspend fun run() {
        AppUtils.getBaseApplication().settingsDataStore.edit(
            UpdateDebugSpeedAction(
                first,
                second
            )
        )
    }
}

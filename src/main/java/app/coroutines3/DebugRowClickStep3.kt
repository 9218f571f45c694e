/*
 * Flips the no-address tips setting by reading the cached settings value and writing its negation
 * to the settings DataStore in a single edit.
 */
package app.coroutines3

import androidx.datastore.preferences.core.edit
import app.util.AppUtils
import app.datastore2.settingsDataStore
import app.datastore2.UpdateShowNoAddressTipsPreference

class DebugRowClickStep3() {
    suspend fun run() {
        val fpsToggleHandyGap = !AppUtils.settings.showNoAddressTips
        AppUtils.getBaseApplication().settingsDataStore.edit(
            UpdateShowNoAddressTipsPreference(
                fpsToggleHandyGap
            )
        )
    }
}

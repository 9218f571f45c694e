/*
 * Applies a single edit to the user state preferences store through the
 * UpdateIsShowSetSpeedUnitDialog transform; invoke returns once the edit has been written.
 */
package app.coroutines3

import androidx.datastore.preferences.core.edit
import app.datastore2.UpdateIsShowSetSpeedUnitDialog
import app.datastore2.UserStateStore
import app.util.AppUtils

class RefreshDataJob {
    suspend operator fun invoke() {
        UserStateStore.getUserStateDataStore2(AppUtils.getBaseApplication())
            .edit(UpdateIsShowSetSpeedUnitDialog(2, null))
    }
}

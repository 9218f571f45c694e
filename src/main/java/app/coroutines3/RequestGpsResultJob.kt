/*
 * Applies UpdateFirstRequestGpsPermission to the user-state DataStore, suspending until the edit
 * is written.
 */
package app.coroutines3

import androidx.datastore.preferences.core.edit
import app.datastore2.UpdateFirstRequestGpsPermission
import app.datastore2.UserStateStore
import app.util.AppUtils

object RequestGpsResultJob {
    suspend operator fun invoke() {
        UserStateStore.getUserStateDataStore(AppUtils.getBaseApplication()).edit(
            UpdateFirstRequestGpsPermission()
        )
    }
}

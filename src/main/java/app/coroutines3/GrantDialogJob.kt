/*
 * Suspendable job that records the first location permission request by applying that update to
 * the user state DataStore.
 */
package app.coroutines3

import androidx.datastore.preferences.core.edit
import app.datastore2.UpdateFirstRequestLocationPermission
import app.datastore2.userStateStore
import app.util.AppUtils

class GrantDialogJob : suspend () -> Unit {
    override suspend fun invoke() {
        AppUtils.getBaseApplication().userStateStore.edit(
            UpdateFirstRequestLocationPermission()
        )
    }
}

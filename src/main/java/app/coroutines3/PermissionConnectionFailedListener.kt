/*
 * When the Google API client fails to connect, the activity's apiClient is set to null. A later
 * suspension callback in PermissionConnectionCallbacks then finds no client and reconnects
 * nothing.
 */
package app.coroutines3

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import speedometer.gpsspeedometer.gps.odometer.speed.activity.PermissionSettingsActivity
import java.lang.ref.WeakReference

class PermissionConnectionFailedListener(
    private val activity: PermissionSettingsActivity
) : GoogleApiClient.OnConnectionFailedListener {

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        val settingsActivity = WeakReference(activity).get() ?: return
        settingsActivity.apiClient = null
    }
}

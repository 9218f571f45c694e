package app.coroutines3

import android.os.Bundle
import com.google.android.gms.common.api.GoogleApiClient
import speedometer.gpsspeedometer.gps.odometer.speed.activity.PermissionSettingsActivity
import java.lang.ref.WeakReference

class PermissionConnectionCallbacks(
    private val activity: PermissionSettingsActivity
) : GoogleApiClient.ConnectionCallbacks {

    override fun onConnected(bundle: Bundle?) {
    }

    /**
     * On suspension the client is reconnected if one is still set; onConnected does nothing.
     */
    override fun onConnectionSuspended(i: Int) {
        val holder = WeakReference(activity).get() ?: return
        holder.apiClient?.connect()
    }
}

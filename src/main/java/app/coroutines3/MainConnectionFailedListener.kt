/*
 * Listens for Google API connection failures and, on any failure result, drops the main activity's
 * googleApiClient by setting it to null.
 */
package app.coroutines3

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import java.lang.ref.WeakReference
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class MainConnectionFailedListener(val activity: MainActivity) :
    GoogleApiClient.OnConnectionFailedListener {

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        val mainActivity = WeakReference(activity).get()
        if (mainActivity != null) {
            mainActivity.googleApiClient = null
        }
    }
}

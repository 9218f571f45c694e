/*
 * Starts Google location updates delivered on the main looper, with a GPS fallback on failure and
 * a running flag set on success.
 */
package speed.alert

import android.os.Looper
import com.google.android.gms.location.LocationRequest

class LocationUpdateRequester(
    private val helper: CurrentLocationHelper,
    private val locationRequest: LocationRequest,
    private val callback: LocationReceiver
) : () -> Unit {
    override fun invoke() {
        val task = helper.fusedClient.value
            .requestLocationUpdates(
                locationRequest, callback, Looper.getMainLooper()
            )
        task.addOnFailureListener(LocationCallbackAdapter(helper))
        task.addOnSuccessListener(ServiceCallback())
    }
}

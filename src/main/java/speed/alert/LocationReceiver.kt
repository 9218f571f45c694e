/*
 * Google location callback that logs each result and forwards its last location to the helper;
 * availability changes are only logged.
 */
package speed.alert

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import logging.AppLogger

class LocationReceiver(
    private val helper: CurrentLocationHelper,
) : LocationCallback() {
    override fun onLocationResult(p0: LocationResult) {
        super.onLocationResult(p0)
        val tag = "Speed"
        AppLogger.setTag(tag)
        AppLogger.log("CurrentLocationHelper onLocationResult ${p0.lastLocation}")
        // Only the newest location of a batched result reaches the helper; any earlier fixes in it
        // are dropped.
        helper.receiveLocation(p0.lastLocation)
    }

    override fun onLocationAvailability(p0: LocationAvailability) {
        super.onLocationAvailability(p0)
        val tag = "Speed"
        AppLogger.setTag(tag)
        AppLogger.log("CurrentLocationHelper onLocationAvailability ${p0.isLocationAvailable}")
    }
}

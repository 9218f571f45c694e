/*
 * Registers itself with the platform LocationManager for GPS fixes, then filters each fix and
 * publishes the ones it keeps to LocationSessionState.lastLocationFlow. Both listener entry
 * points, single and batched, end in receiveLocation. That method drops fixes while
 * activeIndexFlow holds 1, 2 or 3, and drops any fix that AdInitializer.isValidLocation rejects.
 * requestGpsLocationUpdates must succeed, with fine location permission granted, before any fix
 * arrives, and it also sets CurrentLocationService.running.
 */
package speed.alert

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import app.location.LocationSessionState
import logging.AppLogger
import app.util.AdInitializer
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.CurrentLocationService

class CurrentLocationHelper(val service: CurrentLocationService) : LocationListener {

    var listener: LocationReceiver? = null

    /** The fused callback, set only when the fused path was taken (so it can be removed). */
    var locationCallback: LocationCallback? = null

    /**
     * Resolved on first use; as? gives null instead of throwing when the service returns no
     * LocationManager, and the update request then does nothing.
     */
    val locationManager: Lazy<LocationManager?> = lazy {
        service.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }
    val fusedClient: Lazy<FusedLocationProviderClient> = lazy { LocationServices.getFusedLocationProviderClient(service) }

    fun receiveLocation(newLocation: Location?) {
        val value = LocationSessionState.activeIndexFlow.value
        // Values 1, 2 and 3 of activeIndexFlow stop the fix here, before validation, so nothing is
        // published while the flow holds them.
        if (value == 1 || value == 2 || value == 3) {
            AppLogger.tag("Speed")
            AppLogger.d("CurrentLocationHelper receiveLocation 当前处于运动或暂停状态，不接收当前位置服务的回调 ")
            return
        }
        val validate = AdInitializer.isValidLocation(newLocation)
        if (!validate) {
            AppLogger.tag("Speed")
            AppLogger.d("CurrentLocationHelper receiveLocation 当前位置无效，舍弃")
            return
        }
        // A null that passes validation is still not stored.
        if (newLocation != null) {
            LocationSessionState.lastLocationFlow.value = newLocation
        }
    }

    @SuppressLint("MissingPermission")
    fun requestGpsLocationUpdates() {
        val checkSelfPermission = ActivityCompat.checkSelfPermission(
            service, Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            AppLogger.tag("TAG")
            AppLogger.d("PermissionUtils checkLocationPermissions 没有精确定位权限")
            return
        }
        // Asks for GPS updates at most every 5000 ms and only after 1 m of movement, delivered to
        // this listener's onLocationChanged.
        locationManager.value?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 1f, this)
        CurrentLocationService.running = true
        AppLogger.tag("Speed")
        AppLogger.d("CurrentLocationHelper requestGpsLocationUpdates success")
    }

    override fun onLocationChanged(location: Location) {
        AppLogger.tag("Speed")
        AppLogger.d("CurrentLocationHelper onLocationChanged gps lat ${location.latitude} lng ${location.longitude} $location")
        receiveLocation(location)
    }

    override fun onProviderDisabled(provider: String) {
        AppLogger.tag("Speed")
        AppLogger.d("CurrentLocationHelper onProviderDisabled $provider")
    }

    override fun onProviderEnabled(provider: String) {
        AppLogger.tag("Speed")
        AppLogger.d("CurrentLocationHelper onProviderEnabled $provider")
    }

    /**
     * The default LocationListener implementation called here passes each location of the batch to
     * the single-location onLocationChanged, so batched fixes also go through receiveLocation.
     */
    override fun onLocationChanged(locations: List<Location>) {
        AppLogger.tag("Speed")
        AppLogger.d("CurrentLocationHelper onLocationChanged ${locations.size}")
        super.onLocationChanged(locations)
    }

}

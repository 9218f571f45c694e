/*
 * Feeds device location into MapLocationManager from two sources at once: fused updates delivered
 * on the main looper through LocationUpdateCallback, and platform GPS updates delivered to this
 * object as a LocationListener. startLocationUpdates registers both and is paired with
 * stopLocationUpdates, which unregisters the stored fused callback and this listener. Platform
 * fixes are buffered in LocationSelectManager until it switches to type 2, after which they are
 * forwarded through receiveLocation. requestCurrentLocation answers a one-off query from
 * LocationSessionState's cached location, then the fused last location, then the best last-known
 * fix of the enabled platform providers.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import app.compat2.ColorCompat
import app.core.ApplicationHolder
import app.core.LogUtils
import app.factory.LocationFailureListener
import app.location3.LocationSelectManager
import app.location3.MapUtils
import logging.AppLogger
import app.tasks.LocationFailureCallback
import app.ui.StatusBarUtil
import app.util.AppUtils
import app.util2.UtilityHub
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Location source that combines the fused provider with the platform GPS provider.
 */
class MapLocationManagerAuto(context: Context) : MapLocationManager(context),
    LocationListener {

    /**
     * One shared client: the callback registered on it in startLocationUpdates has to be removed
     * from this same client in stopLocationUpdates.
     */
    private val locationClient: FusedLocationProviderClient by UtilityHub.createUnsafeLazy {
        LocationServices.getFusedLocationProviderClient(context)
    }
    private val locationManager: LocationManager? by UtilityHub.createUnsafeLazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    /**
     * Holds the fused callback from the latest startLocationUpdates call so stopLocationUpdates
     * can remove that same instance; it stays null until fused updates have been requested.
     */
    private var locationCallback: LocationUpdateCallback? = null

    /**
     * The base class runs first, then the stored fused callback, if any, and this listener are
     * unregistered, so neither source keeps delivering fixes after the session ends.
     */
    override fun stopLocationUpdates() {
        super.stopLocationUpdates()
        locationCallback?.let {
            locationClient.removeLocationUpdates(it)
        }
        locationManager?.removeUpdates(this)
        AppLogger.logger.tag("MapLocationManagerAuto")
        AppLogger.logger.d("DevRowan removeUpdates 取消位置监听")
    }

    @SuppressLint("MissingPermission")
    override fun startLocationUpdates() {
        super.startLocationUpdates()
        // Without fine-location permission the method returns before registering anything and
        // before setSessionActive, so the session is not marked active.
        if (ColorCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            AppLogger.logger.tag("TAG")
            AppLogger.logger.i("PermissionUtils checkLocationPermissions 没有精确定位权限")
            return
        }
        // When MapUtils.isGpsProviderAvailable is false, nothing is requested from either source
        // and setSessionActive is not reached.
        if (!MapUtils.isGpsProviderAvailable(appContext)) return

        // Only the fused request depends on this check; the platform GPS request below runs either
        // way once the earlier checks have passed.
        if (MapUtils.hasLocationPermission(appContext)) {
            // Asks for updates every 500 ms at high accuracy, and isWaitForAccurateLocation lets
            // the provider hold back the first fix until an accurate one is available.
            val builder = LocationRequest.create().apply {
                interval = 500
                fastestInterval = 500
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                isWaitForAccurateLocation = true
            }
            val locationCallback = LocationUpdateCallback(this)
            this.locationCallback = locationCallback
            // Fixes are delivered on the main looper; the failure and success listeners are
            // attached to the registration task, not to individual fixes.
            locationClient.requestLocationUpdates(builder, locationCallback, Looper.getMainLooper())
                .addOnFailureListener(LocationFailureListener())
                .addOnSuccessListener(ResultUtils(LocationTaskDispatcher(this)))
        }
        // Platform GPS fixes go to onLocationChanged below, no more often than every 1000 ms and
        // only after at least 1 metre of movement.
        locationManager?.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            1000L,
            1f,
            this
        )
        setSessionActive()
    }

    @SuppressLint("MissingPermission")
    suspend fun requestCurrentLocation(): Location? {
        StatusBarUtil.log("MapLocationManagerAuto requestCurrentLocation start")
        // A cached location is returned at once, before any permission check, so callers get it
        // even without fine-location permission.
        val cacheLocation = LocationSessionState.lastLocationFlow.value
        if (cacheLocation != null) {
            return cacheLocation
        }
        // Missing fine-location permission yields null with no fallback to the GPS path.
        if (ColorCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            AppLogger.logger.tag("TAG")
            AppLogger.logger.i("PermissionUtils checkLocationPermissions 没有精确定位权限")
            StatusBarUtil.log("MapLocationManagerAuto requestCurrentLocation 没有定位权限")
            return null
        }
        // When MapUtils.hasLocationPermission is false the fused client is skipped and the
        // platform providers' last-known fixes are used instead.
        if (!MapUtils.hasLocationPermission(appContext)) {
            StatusBarUtil.log("MapLocationManagerAuto requestCurrentLocation google服务不可用")
            return requestGpsCurrentLocation()
        }
        StatusBarUtil.log("MapLocationManagerAuto requestCurrentLocation google服务可用")
        // Suspends until one of the callbacks holding the continuation resumes it; a null result
        // falls through to requestGpsCurrentLocation, so a missing fused last location still gets
        // the platform fallback.
        return suspendCancellableCoroutine<Location?> { continuation ->
            ApplicationHolder.application?.let {
                LogUtils.log(it, "MapLocationManagerAuto requestGoogleCurrentLocation start")
            }
            locationClient.lastLocation
                .addOnSuccessListener(LocationResumeCallback(continuation, this)::invoke)
                .addOnFailureListener(LocationFailureCallback(continuation))
        } ?: run {
            requestGpsCurrentLocation()
        }
    }

    /**
     * The continuation is resumed inside the block itself, because getLastKnownLocation only reads
     * fixes the platform already holds and does not wait for a new one.
     */
    suspend fun requestGpsCurrentLocation(): Location? = suspendCancellableCoroutine { continuation ->
        try {
            val allProviders = locationManager?.getProviders(true)
            var bestLocation: Location? = null
            allProviders?.forEach {
                val location = locationManager?.getLastKnownLocation(it)
                // A smaller accuracy value is a tighter estimate, so it wins. Example: gps with
                // accuracy 12 then network with 30 keeps the gps fix. A null first result is
                // replaced by the next provider's fix, but a later null never replaces a found
                // one.
                if (bestLocation == null || (location != null && location.accuracy < bestLocation!!.accuracy)) {
                    bestLocation = location
                }
            }

            ApplicationHolder.application?.let {
                LogUtils.log(it, "MapLocationManagerAuto requestGpsCurrentLocation $bestLocation")
            }

            bestLocation?.let {
                // Stores the fix only if the cache is still null, so a location cached in the
                // meantime is not overwritten.
                LocationSessionState.lastLocationFlow.compareAndSet(null, it)
            }

            continuation.resume(bestLocation)
        } catch (e: Exception) {
            ApplicationHolder.application?.let {
                LogUtils.log(it, "MapLocationManagerAuto requestGpsCurrentLocation $e")
            }
            continuation.resume(null)
        }
    }

    override fun onLocationChanged(location: Location) {
        AppLogger.logger.tag("TAG")
        AppLogger.logger.i("MapLocationManagerAuto onLocationChanged gps lat ${location.latitude} lng ${location.longitude} $location")
        val selectManager = LocationSelectManager.getInstance()
        // This fix's time is recorded before the switch check below, which measures the gap from
        // referenceTime to it.
        selectManager.lastAndroidLocationTime = SystemClock.elapsedRealtime()
        val androidLocations = selectManager.androidLocations
        // Once type 2 is active the buffer is only kept empty. Before that each fix is buffered;
        // example: referenceTime 10000 and fixes at 12000, 14000 and 16000 give size 3 and 6000 >
        // 5000 on the third fix, so the switch happens then.
        if (selectManager.locationType == 2) {
            androidLocations.clear()
        } else {
            androidLocations.add(location)
            // After at least 3 platform fixes and more than 5 s, switch to the platform provider (type 2)
            if (androidLocations.size >= 3 && selectManager.lastAndroidLocationTime - selectManager.referenceTime > 5000L) {
                androidLocations.clear()
                selectManager.locationType = 2
                AppLogger.logger.tag("TAG")
                AppLogger.logger.i("  LocationSelectManager addAndroidLocation 切换到ANDROID_LOCATION_TYPE定位")
            }
        }
        // Fixes reach receiveLocation only under type 2, including the fix that caused the switch,
        // and are dropped while AppUtils.settings.isSimulating is true.
        if (selectManager.locationType == 2) {
            if (AppUtils.settings.isSimulating) {
                AppLogger.logger.tag("TAG")
                AppLogger.logger.i("MapLocationManagerAuto onLocationChanged 正在模拟移动，不接收实际位置")
            } else {
                receiveLocation(location)
            }
        }
    }

    /**
     * Provider changes are only logged; registrations are neither renewed nor removed here.
     */
    override fun onProviderDisabled(provider: String) {
        AppLogger.logger.tag("TAG")
        AppLogger.logger.i("MapLocationManagerAuto onProviderDisabled $provider")
    }

    override fun onProviderEnabled(provider: String) {
        AppLogger.logger.tag("TAG")
        AppLogger.logger.i("MapLocationManagerAuto onProviderEnabled $provider")
    }

    /**
     * Batches are logged, then passed to the default handling in LocationListener.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        AppLogger.logger.tag("TAG")
        AppLogger.logger.i("MapLocationManagerAuto onLocationChanged ${locations.size}")
        // The LocationListener default passes each location of the batch to the single-location
        // onLocationChanged, so batched fixes go through the same buffering and switch logic.
        super<LocationListener>.onLocationChanged(locations)
    }
}

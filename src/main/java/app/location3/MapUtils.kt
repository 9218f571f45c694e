/*
 * Groups map-layer helpers that share little state: marker options built once per drawable and
 * kept in markerCache, a bearing taken from a fix or computed between two points, and simulated
 * fixes jittered around the current one at a speed drawn from the user's settings. It also checks
 * GPS, the GPS provider and Play services, and starts intents for the location or app settings
 * screens. The marker, simulation and app-settings helpers have delegating aliases at the end of
 * the object.
 */
package app.location3

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.RemoteException
import android.provider.Settings
import app.coroutines3.BaseActivity
import app.core.ApplicationHolder
import app.holder.logIfDebug
import app.iap.BitmapCache
import app.locale.LocaleContextWrapper
import logging.AppLogger
import app.util.AppUtils
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.suspendCancellableCoroutine
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/** Reusable map-layer helpers. */
internal object MapUtils {
  @JvmField
  var simulationEnabled: Boolean = false
  /** Set when the GPS or app settings screen is opened for a check; the caller reads it on return. */
  @JvmField
  var checkMode: Boolean = false

  /**
   * Keyed by drawable id and never evicted here; every caller gets the same MarkerOptions
   * instance, so changing it changes later markers too.
   */
  @JvmField
  val markerCache = HashMap<Int, MarkerOptions?>()

  /**
   * Builds flat options anchored at the icon centre; they are cached even when the bitmap or
   * descriptor is missing, so a failed icon is not retried.
   */
  fun prepareMarkerOptions(context: Context, markerResId: Int): MarkerOptions {
    val cached = markerCache[markerResId]
    if (cached != null) {
      AppLogger.tag("MapUtils")
      AppLogger.log("MapUtils prepareMarkerOptions 复用 MarkerOptions DrawableRes " + markerResId)
      return cached
    }

    val markerOptions = MarkerOptions()
    markerOptions.flat(true)
    markerOptions.anchor(0.5f, 0.5f)
    val markerBitmap: Bitmap? = BitmapCache.loadBitmap(context, markerResId, false)
    if (markerBitmap != null) {
      try {
        // A missing factory (maps not initialized) throws here. Like a wrapped RemoteException,
        // it is swallowed below and the options keep no icon.
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markerBitmap)
        markerOptions.icon(bitmapDescriptor)
      } catch (ignored: Exception) {
      }
    }
    markerCache.put(markerResId, markerOptions)
    return markerOptions
  }

  fun bearingBetween(lastLatLng: LatLng, nextLatLng: LatLng, currentLocation: Location?): Float {
    // A fix that carries its own bearing wins over the computed one.
    if (currentLocation != null && currentLocation.hasBearing()) {
      return currentLocation.getBearing()
    }

    // Initial great-circle bearing from the first point to the second, atan2(sin Δλ·cos φ2, cos
    // φ1·sin φ2 − sin φ1·cos φ2·cos Δλ), in radians between −π and π.
    val bearingRad = atan2(
      sin(Math.toRadians(nextLatLng.longitude - lastLatLng.longitude)) * cos(Math.toRadians(nextLatLng.latitude)),
      cos(Math.toRadians(lastLatLng.latitude)) * sin(Math.toRadians(nextLatLng.latitude)) -
              sin(Math.toRadians(lastLatLng.latitude)) * cos(Math.toRadians(nextLatLng.latitude)) *
              cos(Math.toRadians(nextLatLng.longitude - lastLatLng.longitude))
    )

    val bearingDegrees = Math.toDegrees(bearingRad)
    // Shifts negative angles into [0, 360): −90 becomes 270, while due east stays 90.
    return ((if (bearingDegrees < 0) 360 + bearingDegrees else bearingDegrees).toFloat())
  }

  fun bearingOfRoute(historicalLocations: List<LatLng>?): Float {
    // A null list or one with a single point yields 0; otherwise the bearing runs from the first
    // entry to the second.
    val secondLatLng: LatLng? = if ((historicalLocations != null) && historicalLocations.size > 1) historicalLocations
    .get(1) else null
    return bearingBetween(
      historicalLocations?.first() ?: return 0f,
      secondLatLng ?: return 0f, null
    )
  }

  fun simulateLocationUpdate(currentLocation: Location?): Location {
    val simulatedLocation = Location("simulation")
    // With no current fix, the same preset fix comes back on each call.
    if (currentLocation == null) {
      simulatedLocation.latitude = (39.0159983)
      simulatedLocation.longitude = (-122.0519999)
      simulatedLocation.accuracy = (23.317f)
      simulatedLocation.altitude = (0.0)
      simulatedLocation.speed = (0.0f)
      return simulatedLocation
    }

    // nextRandomFloat(5) gives 0 to 4, so after subtracting 2 and dividing by 10000 each
    // coordinate moves by up to 0.0002 degrees; the altitude moves by −5 to +4 m.
    val fluctuation = RandomUtils.nextRandomFloat(5)
    val fluctuationVertical = RandomUtils.nextRandomFloat(5)
    val altitudeFluctuation = RandomUtils.nextRandomFloat(10)
    val settings = AppUtils.settings
    val speedUnit = settings.speedUnit
    val minThresholdSpeed = settings.speedLimitIndex
    val maxThresholdSpeed = settings.speedAlertThreshold
    // A whole number in [speedLimitIndex, speedAlertThreshold) in the user's unit; the threshold
    // must exceed the index, because nextInt rejects a bound of zero or less.
    val simulatedSpeed = (minThresholdSpeed + RandomUtils.secureRandom.nextInt(maxThresholdSpeed - minThresholdSpeed)).toFloat()

    // For example, 36 km/h becomes 10 m/s, the unit Location.speed uses.
    val speedInMetersPerSecond = SpeedUnitUtils.toMetersPerSecond(speedUnit, simulatedSpeed)
    AppLogger.tag("MapUtils")
    AppLogger.log("getRandomSpeed " + SpeedUnitUtils.toMetersPerSecond(AppUtils.settings.speedUnit, speedInMetersPerSecond))

    simulatedLocation.latitude = (currentLocation.latitude + (fluctuation - 2) / 10000.0f)
    simulatedLocation.longitude = (currentLocation.longitude + (fluctuationVertical - 2) / 10000.0f)
    simulatedLocation.time = System.currentTimeMillis()
    simulatedLocation.accuracy = (23.317f)
    simulatedLocation.altitude = (currentLocation.altitude + altitudeFluctuation - 5)
    simulatedLocation.speed = speedInMetersPerSecond
    AppLogger.tag("MapUtils")
    AppLogger.log("simulation speed " + simulatedLocation.speed)
    return simulatedLocation
  }

  fun isGpsEnabled(context: ContextWrapper): Boolean {
    var isEnabled = true // 出错就认为开了
    try {
      // A missing LocationManager reads as disabled.
      val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
      isEnabled = if (locationManager != null) {
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
      } else {
        false
      }
    } catch (e: Exception) {
    }
    return isEnabled
  }

  /**
   * Returns true once the location settings screen has been started, and false after logging the
   * message if startActivity throws.
   */
  fun openGpsSettings(activity: BaseActivity): Boolean {
    try {
      val application = ApplicationHolder.application
      if (application != null) {
        logIfDebug(application, "开始申请GPS权限", 12)
      }
      activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
      return true
    } catch (e: Exception) {
      val str = "开始申请GPS权限error:" + e.message
      val application2: BaseApplication? = ApplicationHolder.application
      if (application2 != null) {
        logIfDebug(application2, str, 12)
      }
      return false
    }
  }

  // 检查服务可用性，返回 0 表示可用
  fun hasLocationPermission(context: Context): Boolean {
    try {
      // Checks Play services availability through GoogleApiAvailabilityLight, not a permission;
      // any exception counts as unavailable.
      return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == 0
    } catch (ignored: Exception) {
      return false
    }
  }

  fun isGpsProviderAvailable(context: Context): Boolean {
    try {
      val locationManager: LocationManager? = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
      if (locationManager != null) {
        // Only asks whether the device has a GPS provider at all; whether it is switched on is
        // left to isGpsEnabled.
        val providers = locationManager.allProviders
        return providers != null && providers.contains(LocationManager.GPS_PROVIDER)
      }
      return false
    } catch (e: Exception) {
      return false
    }
  }

  fun openAppSettings(context: Context) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // The package: URI points the details screen at this app.
    intent.data = Uri.parse("package:" + context.packageName)
    context.startActivity(intent)
  }

  suspend fun isGpsEnabledAsync(activity: BaseActivity, isAfterResume: Boolean): Boolean {
    // The block runs on the caller's thread, so the 150 ms sleep blocks that thread before the
    // result resumes the coroutine at once.
    return suspendCancellableCoroutine { continuation ->
      if (isAfterResume) {
        Thread.sleep(150)
      }
      continuation.resume(isGpsEnabled(activity))
    }
  }

  /** The cached marker options for [markerResId]; the same as prepareMarkerOptions. */
  fun getMarkerOptions(context: Context, markerResId: Int): MarkerOptions = prepareMarkerOptions(context, markerResId)

  /** A simulated next fix near [currentLocation]; the same as simulateLocationUpdate. */
  fun createSimulatedLocation(currentLocation: Location?): Location = simulateLocationUpdate(currentLocation)

  /** Opens this app's system settings page; the same as openAppSettings, for Java callers. */
  @JvmStatic
  fun openSettings(context: Context) = openAppSettings(context)
}

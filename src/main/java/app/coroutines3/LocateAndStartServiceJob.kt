/*
 * Refreshes the location and starts or stops CurrentLocationService to match permission and GPS
 * state. It first passes the last known location to the special area check. It then requires fine
 * location permission and an enabled GPS. Only when both hold does it publish a new location to
 * the view model and start the service if it is not running; otherwise it stops the service.
 */
package app.coroutines3

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import app.location3.CNSpecialAreaUtils
import app.location3.MapUtils
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.CurrentLocationService

class LocateAndStartServiceJob(
    private val m: MainActivity,
) {
    suspend fun run() {
        val lastLocation = m.getCurrentLocation(m.activity)
        // A null last location skips the area check, but the permission and GPS checks still run.
        lastLocation?.let {
            CNSpecialAreaUtils.judgeAddress(LatLng(it.latitude, it.longitude), true)
        }
        var locationOk = true
        if (ContextCompat.checkSelfPermission(
                m.activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationOk = false
            AppLogger.logger.tag("TAG")
            AppLogger.logger.debug("PermissionUtils checkLocationPermissions 没有精确定位权限")
        } else {
            // A null result counts as GPS being unavailable, the same as false.
            val enabledAsync = MapUtils.isGpsEnabledAsync(m.activity, true)
            if (enabledAsync != true) locationOk = false
        }

        if (locationOk) {
            // The location is read a second time, after permission and GPS are confirmed, rather
            // than reusing lastLocation.
            m.getViewModel().pendingLocation.value = m.getCurrentLocation(m.activity)
        }

        if (locationOk) {
            val context = m.activity
            // The running flag prevents a second start. A failed start is only logged, so the job
            // still completes.
            if (!CurrentLocationService.running) {
                try {
                    context.startService(Intent(context, CurrentLocationService::class.java))
                    AppLogger.logger.tag("TAG")
                    AppLogger.logger.debug("CurrentLocationService startLocationService 启动定位服务 ")
                } catch (e: Exception) {
                    AppLogger.logger.tag("TAG")
                    AppLogger.logger.debug("CurrentLocationService startLocationService $e")
                }
            }
        } else {
            val context = m.activity
            try {
                // Stopping a service that is not running does nothing, and any exception here is
                // discarded.
                context.stopService(Intent(context, CurrentLocationService::class.java))
            } catch (ignore: Exception) {
            }
        }
    }
}

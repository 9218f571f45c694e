/*
 * A started service that keeps location updates flowing through a CurrentLocationHelper.
 * onStartCommand checks the fine location permission, then uses the running flag so a repeated
 * start does not register twice. When GPS is on and MapUtils reports permission, it asks for fused
 * high-accuracy updates every 5 seconds; otherwise it falls back to
 * helper.requestGpsLocationUpdates. onDestroy clears the flag and removes both the fused callback
 * and the location manager listener.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.map.service

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationRequest
import app.location3.MapUtils
import logging.AppLogger
import speed.alert.CurrentLocationHelper
import speed.alert.LocationReceiver
import speed.alert.LocationUpdateRequester

class CurrentLocationService : Service() {

    companion object {
        /**
         * Shared by every instance in the process. It is set before registering, so a second start
         * while updates run does nothing.
         */
        var running = false
    }

    val locationHelper = CurrentLocationHelper(this)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        val helper = locationHelper
        running = false
        val callback = helper.locationCallback
        // The callback is null when fused updates were never requested, so only then is removal
        // skipped.
        if (callback != null) {
            helper.fusedClient.value.removeLocationUpdates(callback)
        }
        // The helper itself is the location manager listener. It is removed whichever path
        // registered it, and skipped when the manager value is null.
        helper.locationManager.value?.removeUpdates(helper)
        val logger = AppLogger.logger
        logger.setTag("Speed")
        logger.log("CurrentLocationHelper removeUpdates \u53d6\u6d88\u4f4d\u7f6e\u76d1\u542c")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            val logger = AppLogger.logger
            logger.setTag("TAG")
            logger.log("PermissionUtils checkLocationPermissions \u6ca1\u6709\u7cbe\u786e\u5b9a\u4f4d\u6743\u9650")
        } else if (!running) {
            running = true
            val helper = locationHelper
            val context = helper.service
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                val logger = AppLogger.logger
                logger.setTag("TAG")
                logger.log("PermissionUtils checkLocationPermissions \u6ca1\u6709\u7cbe\u786e\u5b9a\u4f4d\u6743\u9650")
            } else if (MapUtils.isGpsEnabled(context)) {
                if (MapUtils.hasLocationPermission(context)) {
                    val request = LocationRequest.create()
                    request.interval = 5000L
                    request.fastestInterval = 5000L
                    request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    request.isWaitForAccurateLocation = true
                    val callback = LocationReceiver(helper)
                    // Stored in the helper so onDestroy can remove the same callback.
                    helper.locationCallback = callback
                    LocationUpdateRequester(helper, request, callback).invoke()
                } else {
                    helper.requestGpsLocationUpdates()
                }
            } else {
                // With GPS off, the flag is reset so a later start can try again.
                running = false
            }
        }
        // START_STICKY asks the system to restart the service after killing it; the restart intent
        // may then be null, which this method never reads.
        return START_STICKY
    }
}

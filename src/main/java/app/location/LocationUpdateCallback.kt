/*
 * Receives fused location callbacks, logs them and decides for each fix whether Google locations
 * should drive the app. The shared state lives in LocationSelectManager: while its locationType is
 * not 1, fixes are buffered in pendingLocations. Once it is switched, every entry is forwarded to
 * MapLocationManagerAuto.receiveLocation unless movement is being simulated.
 */
package app.location

import android.location.Location
import android.os.SystemClock
import app.core.ApplicationHolder
import app.core.LogUtils
import app.location3.LocationSelectManager
import logging.AppLogger
import app.settings.AppSettings
import app.text.LogMessage
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationUpdateCallback(val dispatcher: MapLocationManagerAuto) : LocationCallback() {
    /**
     * Availability changes are only logged; they do not affect locationType.
     */
    override fun onLocationAvailability(availability: LocationAvailability) {
        super.onLocationAvailability(availability)
        val message = LogMessage.concat("Norvik onLocationAvailability isLocationAvailable ", availability.isLocationAvailable)
        val app = ApplicationHolder.application
        if (app != null) {
            LogUtils.log(app, message.toString(), 12)
        }
    }

    override fun onLocationResult(result: LocationResult) {
        super.onLocationResult(result)
        val message = "MapLocationManagerAuto onLocationResult " + result.lastLocation
        val app = ApplicationHolder.application
        if (app != null) {
            LogUtils.log(app, message.toString(), 12)
        }
        val locations: List<Location?> = result.locations
        for (location in locations) {
            val manager = LocationSelectManager.getInstance()
            if (location != null) {
                manager.lastUpdateTime = SystemClock.elapsedRealtime()
                val usePrimary = manager.locationType == 1
                val history = manager.pendingLocations
                if (usePrimary) {
                    history.clear()
                } else {
                    // Fixes at 2, 4 and 6 s past referenceTime: the third one makes three buffered
                    // entries and a 6000 ms gap, so the type switches. If the gap is still 5 s or
                    // less, fixes keep buffering past three.
                    history.add(location)
                    // Switch to Google locations after three fixes more than 5 s apart from the reference time
                    if (history.size >= 3 && manager.lastUpdateTime - manager.referenceTime > 5000L) {
                        history.clear()
                        manager.locationType = 1
                        AppLogger.tag("TAG")
                        AppLogger.debug("  LocationSelectManager addGoogleLocation 切换到 GOOGLE_LOCATION_TYPE 定位")
                    }
                }
            }
            // Checked after the switch, so the fix that triggered it is forwarded too; null
            // entries also reach receiveLocation here.
            if (manager.locationType == 1) {
                if (AppSettings.instance.isSimulatingMove) {
                    AppLogger.tag("TAG")
                    AppLogger.debug("MapLocationManagerAuto onLocationResult 正在模拟移动，不接收实际位置")
                    // Skips only this entry; later entries in the batch are checked the same way.
                    continue
                }
                dispatcher.receiveLocation(location)
            }
        }
    }
}

/*
 * Reads satellite counts through the deprecated GpsStatus listener and publishes them as a
 * GpsCountModel on LocationSessionState.mapTrackFlow. Only the satellite-status event does work;
 * the started, stopped and first-fix events are only logged. The companion's reportSatellites is
 * also the sink for GnssStatusCallback, so both paths publish the same way.
 */
package speed.alert

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.GpsSatellite
import android.location.GpsStatus
import android.location.LocationManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import app.core.ApplicationHolder
import app.core.LogUtils
import app.location.LocationSessionState
import logging.AppLogger
import app.map.GpsCountModel
import app.datastore2.DebugSettings
import app.util.AppUtils
import app.util.CommonUtils.Companion.roundToIntSafe
import java.security.SecureRandom

@Suppress("DEPRECATION")
class GpsStatusHelper(val context: Context) : GpsStatus.Listener {

    @RequiresApi(Build.VERSION_CODES.N)
    var gnssCallback: GnssStatusCallback? = null
    val locationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }

    override fun onGpsStatusChanged(event: Int) {
        when (event) {
            GpsStatus.GPS_EVENT_STARTED -> {
                ApplicationHolder.app?.let {
                    LogUtils.log(it, "GpsStatusHelper onGpsStatusChanged GpsStatus.GPS_EVENT_STARTED", 12)
                }
            }

            GpsStatus.GPS_EVENT_STOPPED -> {
                ApplicationHolder.app?.let {
                    LogUtils.log(it, "GpsStatusHelper onGpsStatusChanged GpsStatus.GPS_EVENT_STOPPED", 12)
                }
            }

            GpsStatus.GPS_EVENT_FIRST_FIX -> {
                ApplicationHolder.app?.let {
                    LogUtils.log(it, "GpsStatusHelper onGpsStatusChanged GpsStatus.GPS_EVENT_FIRST_FIX", 12)
                }
            }

            GpsStatus.GPS_EVENT_SATELLITE_STATUS -> {
                // Without fine location permission, or when getGpsStatus gives null, both counters
                // stay 0 and a 0-of-0 model is still published.
                val checkSelfPermission = ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_FINE_LOCATION
                )
                var totalSatelliteNum = 0
                var inUseView = 0
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    AppLogger.tag("TAG")
                    AppLogger.d("PermissionUtils checkLocationPermissions 没有精确定位权限")
                    ApplicationHolder.app?.let {
                        LogUtils.log(it, "GpsStatusHelper onGpsStatusChanged 没有定位权限", 12)
                    }
                } else {
                    val gpsStatus = locationManager?.getGpsStatus(null)
                    if (gpsStatus != null) {
                        val satellites = gpsStatus.satellites
                        val sat = satellites.iterator()
                        while (sat.hasNext()) {
                            totalSatelliteNum++
                            val satellitee: GpsSatellite = sat.next()
                            val usedInFixSat = satellitee.usedInFix()
                            if (usedInFixSat) {
                                inUseView++
                            }
                        }
                    }
                }
                reportSatellites(inUseView, totalSatelliteNum)
            }

            else -> {}
        }
    }

    companion object {
        /**
         * Publishes the used and total counts. When settings.randomizeSatellites is on and at
         * least one satellite is seen, it replaces the used count with a random one.
         */
        fun reportSatellites(inUseView: Int, totalSatelliteNum: Int) {
            var satellites = inUseView
            if (AppUtils.settings.randomizeSatellites && totalSatelliteNum > 0) {
                // Weak-signal mode draws from 0 up to 30% of the total, exclusive, with the bound
                // floored at 1. So 10 satellites give 0 to 2, and 2 satellites give a bound of 1,
                // which always yields 0.
                satellites = if (DebugSettings.isWeakSignal) {
                    SecureRandom().nextInt(maxOf(1, (totalSatelliteNum * 0.3).toInt()))
                } else {
                    // Otherwise the bound is about 40% of the total, and the result lies between
                    // the bound and twice the bound minus one. For example, 9 satellites give 3.6
                    // + 0.5 = 4.1, a bound of 4, and a result of 4 to 7.
                    val round = roundToIntSafe(totalSatelliteNum * 0.4 + 0.5)
                    SecureRandom().nextInt(round) + round
                }
            }

            val gpsCountModel =
                GpsCountModel(totalCount = totalSatelliteNum, userCount = satellites, reset = false)
            LocationSessionState.mapTrackFlow.value = gpsCountModel
        }
    }
}

/*
 * Receives GNSS status events on API 24 and later and only logs the lifecycle events. Each
 * satellite status update becomes a used-in-fix count that goes to
 * GpsStatusHelper.reportSatellites, the same sink the legacy listener uses.
 */
package speed.alert

import android.location.GnssStatus
import android.os.Build
import androidx.annotation.RequiresApi
import app.core.ApplicationHolder
import app.core.LogUtils

@RequiresApi(Build.VERSION_CODES.N)
class GnssStatusCallback(private val helper: GpsStatusHelper) : GnssStatus.Callback() {
    override fun onFirstFix(ttffMillis: Int) {
        ApplicationHolder.app?.let {
            LogUtils.log(it, "GpsStatusHelper onFirstFix ", 12)
        }
    }

    override fun onSatelliteStatusChanged(gpsStatus: GnssStatus) {
        super.onSatelliteStatusChanged(gpsStatus)
        val satelliteCount = gpsStatus.satelliteCount
        ApplicationHolder.app?.let {
            LogUtils.log(it, "GpsStatusHelper onSatelliteStatusChanged $satelliteCount", 12)
        }

        var usedSatellite = 0
        // Satellites are indexed 0 until satelliteCount, and only those used in the current fix
        // are counted, so 12 visible with 7 used reports 7 of 12.
        for (i in 0 until satelliteCount) {
            if (gpsStatus.usedInFix(i)) {
                usedSatellite++
            }
        }
        GpsStatusHelper.reportSatellites(usedSatellite, satelliteCount)
    }

    override fun onStarted() {
        ApplicationHolder.app?.let {
            LogUtils.log(it, "GpsStatusHelper onStarted ", 12)
        }
    }

    override fun onStopped() {
        ApplicationHolder.app?.let {
            LogUtils.log(it, "GpsStatusHelper onStopped ", 12)
        }
    }
}

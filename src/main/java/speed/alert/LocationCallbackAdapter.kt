/*
 * Handles failure of the Google location-update request by logging the error and switching the
 * same helper to GPS updates.
 */
package speed.alert

import com.google.android.gms.tasks.OnFailureListener
import logging.AppLogger

class LocationCallbackAdapter(
    private val receiver: CurrentLocationHelper
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        val tag = "Speed"
        AppLogger.setTag(tag)
        AppLogger.log("CurrentLocationHelper requestGoogleLocationUpdates google服务不可用，自动切换到gps定位，fail $e")
        receiver.requestGpsLocationUpdates()
    }

}

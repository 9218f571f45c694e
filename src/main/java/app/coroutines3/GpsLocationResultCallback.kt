/*
 * Handles the result of a location settings check. When the status asks for resolution, it
 * launches the resolution intent from the given activity and reports true through the callback. It
 * reports false when sending fails and for any other status.
 */
package app.coroutines3

import android.content.IntentSender
import com.google.android.gms.common.api.CommonStatusCodes.RESOLUTION_REQUIRED
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationSettingsResult
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class GpsLocationResultCallback(
    private val m: MainActivity,
    private val proGpsEnableLauncher: MainActivity,
    private val resultCallback: (Boolean) -> Unit
) : ResultCallback<LocationSettingsResult> {

    override fun onResult(resultStatus: LocationSettingsResult) {
        val status = resultStatus.status
        AppLogger.logger.tag(m.TAG_NAME)
        AppLogger.logger.info("requestGPSLocation status = $status")
        // Only RESOLUTION_REQUIRED leads to a launch. Every other status code, success included,
        // reports false.
        if (status.statusCode == RESOLUTION_REQUIRED) {
            try {
                val pendingIntent = status.resolution
                if (pendingIntent != null) {
                    // The outcome comes back to that activity's result handling under request code
                    // 101.
                    proGpsEnableLauncher.startIntentSenderForResult(pendingIntent.intentSender, 101, null, 0, 0, 0)
                }
                // True is also reported when resolution is null and nothing was launched.
                resultCallback(true)
            } catch (e: IntentSender.SendIntentException) {
                resultCallback(false)
            }
        } else {
            resultCallback(false)
        }
    }
}

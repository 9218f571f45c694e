/*
 * Handles the result of a location settings check. When the status needs resolution, it starts the
 * resolution intent with request code 101 and reports true through the callback. Any other status,
 * or a failed intent send, reports false. The outcome of request 101 arrives in the activity's
 * onActivityResult.
 */
package app.coroutines3

import android.content.IntentSender
import logging.AppLogger
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationSettingsResult
import app.ui2.DispatchFunction

class LocationResultCallback<R: Result>(
    private val activity: BaseActivity,
    private val callback: DispatchFunction
) : ResultCallback<R> {

    override fun onResult(result: R) {
        // The result is cast to LocationSettingsResult, so any other Result type throws ClassCastException.
        val resultStatus = result as LocationSettingsResult
        val status = resultStatus.status
        AppLogger.setTag("MapLocationHelper")
        AppLogger.debug("requestGPSLocation status = $status")
        when (status.statusCode) {
            CommonStatusCodes.RESOLUTION_REQUIRED -> try {
                status.resolution?.let {
                    activity.startIntentSenderForResult(it.intentSender, 101, null, 0, 0, 0)
                }
                // This is reached even when resolution is null and nothing was started, so true
                // only means that the status asked for resolution.
                callback.invoke(true)

            } catch (e: IntentSender.SendIntentException) {
                callback.invoke(false)
            }
            else -> {
                callback.invoke(false)
            }
        }
    }
}

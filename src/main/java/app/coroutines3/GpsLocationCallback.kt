/*
 * Handles a failed GPS enable request: it logs a warning, sets MapUtils.checkMode, opens the GPS
 * settings screen and resumes the waiting coroutine with false. A true result does nothing here.
 */
package app.coroutines3

import app.location3.MapUtils
import logging.AppLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class GpsLocationCallback(
    private val mainActivity: MainActivity,
    private val pendingActivity: MainActivity,
    private val continuation: CancellableContinuation<Boolean>
) :
    (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (!result) {
            AppLogger.setTag(mainActivity.TAG_NAME)
            AppLogger.w("requestGPSLocation open faild")
            MapUtils.checkMode = true
            MapUtils.openGpsSettings(pendingActivity)
            // Resuming a continuation that was already resumed throws, so only an active one is
            // resumed.
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }
    }
}

/*
 * Handles whether the GPS resolution launch succeeded. On false it logs, turns on map simulation,
 * opens the system GPS settings and resumes the waiting coroutine with false if it is still
 * active. On true it only dismisses the activity's GPS dialog and leaves the continuation alone.
 */
package app.coroutines3

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import app.location3.MapUtils
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class GpsOpenResultHandler(
    private val m: MainActivity,
    private val proGpsEnableLauncher: MainActivity,
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        if (!it) {
            AppLogger.logger.tag(m.TAG_NAME)
            AppLogger.logger.info("requestGPSLocation open faild")
            MapUtils.simulationEnabled = true
            MapUtils.openGpsSettings(proGpsEnableLauncher)
            m.gpsDialog?.dismiss()
            if (continuation.isActive) continuation.resume(false)
        } else {
            m.gpsDialog?.dismiss()
        }
    }
}

/*
 * Success handler for the Google location request that marks CurrentLocationService as running and
 * logs the success.
 */
package speed.alert

import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.CurrentLocationService

class ServiceCallback : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        CurrentLocationService.running = true
        val tag = "Speed"
        AppLogger.setTag(tag)
        AppLogger.log("CurrentLocationHelper requestGoogleLocationUpdates success")
    }
}

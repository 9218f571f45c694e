/*
 * Measures how long the GPS signal stays weak during a tracking session and reports the lengths as
 * analytics events. start() opens a session. While a session is open, onGpsSignalEvent marks when
 * a below-threshold stretch begins. When the signal recovers or a halt arrives, it logs the
 * stretch's length and reports it. reset() closes any open stretch with a synthetic halt, then
 * clears the session flags.
 */
package app.diagnostics

import logging.AppLogger
import app.text.LogMessage
import app.map.GpsCountModel
import app.util.Analytics
import java.util.Locale

class GpsSignalEventHelper {

    @JvmField
    var weakSignal = false
    @JvmField
    var weakSignalStartMillis = 0L
    @JvmField
    var tracking = false
    @JvmField
    var startReported = false

    fun onGpsSignalEvent(gpsCountModel: GpsCountModel, isHalt: Boolean) {
        if (tracking.not()) {
            return
        }

        // A reset model is dropped unless it comes with a halt, so the model that reset() sends
        // with a halt still gets through.
        if (gpsCountModel.reset && isHalt.not()) {
            // ignore
            return
        }
        if (gpsCountModel.isBelowThreshold() && !isHalt) {
            if (!weakSignal) {
                // Only the first below-threshold event of a stretch records the start time; later
                // ones keep it.
                weakSignalStartMillis = System.currentTimeMillis()
                weakSignal = true
            }
        } else if ((isHalt || !gpsCountModel.isBelowThreshold()) && weakSignal) {
            weakSignal = false
            var diff = System.currentTimeMillis() - weakSignalStartMillis
            val logger = AppLogger.logger
            logger.setTag("GpsSignalEventHelper")
            logger.log("onGpsSignalEvent: $diff")
            // Only the first finished stretch of a session sends a weak_gps_start bucket. For
            // example, 2500 ms fails the tests for under 1000 and under 2000, then passes under
            // 3000, giving weak_gps_start_3s.
            if (!startReported) {
                Analytics.logEvent(
                    "main_page", String.format(
                        Locale.ENGLISH, "weak_gps_start_%s",
                        if (diff < 1000) "1s"
                        else if (diff < 2000) "2s"
                        else if(diff < 3000) "3s"
                        else if(diff < 4000) "4s"
                        else if(diff < 5000) "5s"
                        else "5s+"
                    )
                )
                startReported = true
            }
            // A stretch under one second sends no trip event. A 7000 ms stretch fails the test for
            // under 5000, passes under 10000, and lands in (5,10].
            if (diff >= 1000) {
                Analytics.logEvent(
                    "main_page",
                    String.format(
                        Locale.ENGLISH, "weak_gps_trip_%s",
                        if (diff < 5_000) "[1,5]"
                        else if (diff < 10_000) "(5,10]"
                        else if (diff < 30_000) "(10,30]"
                        else if (diff < 60_000) "(30,60]"
                        else "(60,+]"
                    )
                )
            }
        }
    }

    fun reset() {
        val logger = AppLogger.logger
        logger.setTag("GpsSignalEventHelper")
        logger.log(LogMessage.build("reset: ", tracking))
        if (tracking.not()) return
        // Sends a halt so a weak stretch that is still open gets reported before the flags are
        // cleared.
        onGpsSignalEvent(GpsCountModel(0, 0, true), true)
        tracking = false
        weakSignal = false
        startReported = false
    }

    fun start() {
        val logger = AppLogger.logger
        logger.setTag("GpsSignalEventHelper")
        logger.log(LogMessage.build("start: ", tracking))
        if (tracking) return
        tracking = true
        weakSignal = false
        startReported = false
    }
}

/*
 * Drives a one-second tick on message 101. While activeIndexFlow is 1 or 3, each tick adds elapsed
 * seconds to currentTrip.duration and publishes the total on elapsedTimeFlow. Every tick
 * reschedules itself through helper.handler, so MainTimerHelper.cancel stops it.
 */
package speed.alert

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import app.location.LocationSessionState
import logging.AppLogger
import app.util.CommonUtils.Companion.roundToIntSafe

class TimerHandler(private val helper: MainTimerHelper, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 101) {
            val tempCurrentRecord = LocationSessionState.currentTrip
            if (tempCurrentRecord != null) {
                val value = LocationSessionState.activeIndexFlow.value
                val started = value == 1 || value == 3
                if (started) {
                    val currentTime = SystemClock.elapsedRealtime()
                    val calcTime = currentTime - tempCurrentRecord.startElapsedRealtime
                    // A negative start stamp, or a clock reading earlier than the stamp, only
                    // restamps and adds no time.
                    if (tempCurrentRecord.startElapsedRealtime < 0 || calcTime < 0) {
                        tempCurrentRecord.startElapsedRealtime = currentTime
                        AppLogger.tag("TAG")
                        AppLogger.d("MainTimerHelper calcTime 恢复计时需要先初始化时间")
                    } else {
                        // Whole seconds since the last stamp are added and the stamp moves to now.
                        // For example, a stamp of 10000 ms and a reading of 11400 ms give 1.4,
                        // rounded to 1, and the remaining 400 ms are not carried into the next
                        // tick.
                        val addSec = roundToIntSafe(calcTime / 1000.0)
                        tempCurrentRecord.duration += addSec
                        LocationSessionState.elapsedTimeFlow.value = tempCurrentRecord.duration
                        AppLogger.tag("TAG")
                        AppLogger.d("MainTimerHelper calcTime 正常计时 duration ${LocationSessionState.elapsedTimeFlow.value}")
                        tempCurrentRecord.startElapsedRealtime = currentTime
                    }
                } else {
                    AppLogger.tag("TAG")
                    AppLogger.d("MainTimerHelper calcTime 当前没有开始运动")
                }
                tempCurrentRecord.endElapsedRealtime = tempCurrentRecord.startElapsedRealtime
            }
            // Rescheduled even when there is no current trip, so the tick runs until its messages
            // are removed.
            helper.handler?.sendEmptyMessageDelayed(101, 1000)
        }
    }
}

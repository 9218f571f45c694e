/*
 * Holds the thread and TimerHandler behind the one-second tick; cancel removes pending messages,
 * which stops the self-rescheduling tick.
 */
package speed.alert

import android.os.HandlerThread
import logging.AppLogger

class MainTimerHelper {


    fun cancel() {
        AppLogger.tag("TAG")
        AppLogger.d("MainTimerHelper cancel 取消定时")
        handler?.removeCallbacksAndMessages(null)
    }

    lateinit var handlerThread: HandlerThread
    var handler: TimerHandler? = null
}

package startup

import android.os.SystemClock

/**
 * The process-wide start record, made once by BaseApplication.onCreate (under a lock on this
 * class). mode is the start mode it was made with (0 for a normal start); startTime is the
 * elapsed-realtime clock when it was made.
 */
class StartupManager(@JvmField val mode: Int) {

    @JvmField
    val startTime: Long = SystemClock.elapsedRealtime()

    companion object {
        @JvmField
        @Volatile
        var instance: StartupManager? = null
    }
}

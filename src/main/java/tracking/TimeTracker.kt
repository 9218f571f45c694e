package tracking

import android.util.Log

/** When the open paywall was last shown (epoch ms), kept for this run. */
class TimeTracker private constructor() {

    @Volatile
    var lastShownTime: Long = 0L
        private set

    fun save(time: Long) {
        lastShownTime = time
        Log.d("TimeTracker", "paywall shown at $time")
    }

    companion object {
        @JvmField
        val instance = TimeTracker()
    }
}

package app.location3

import android.location.Location
import android.os.SystemClock

/**
 * Chooses the fix source of a trip: type 1 takes the fused (Google) fixes, type 2 the platform
 * GPS fixes, and 0 means none chosen yet. The first source that delivers three fixes more than
 * 5 s after referenceTime is chosen; until then fixes are only buffered.
 */
class LocationSelectManager private constructor() {

    @Volatile
    var locationType: Int = 0

    /** elapsedRealtime when the selection started. */
    @Volatile
    var referenceTime: Long = SystemClock.elapsedRealtime()

    /** elapsedRealtime of the last fused fix. */
    @Volatile
    var lastUpdateTime: Long = 0L

    /** elapsedRealtime of the last platform fix. */
    @Volatile
    var lastAndroidLocationTime: Long = 0L

    /** Fused fixes buffered before a choice. */
    val pendingLocations: MutableList<Location> = ArrayList()

    /** Platform fixes buffered before a choice. */
    val androidLocations: MutableList<Location> = ArrayList()

    /** Starts the selection again from now. */
    fun reset() {
        locationType = 0
        referenceTime = SystemClock.elapsedRealtime()
        pendingLocations.clear()
        androidLocations.clear()
    }

    companion object {
        private val instance = LocationSelectManager()

        @JvmStatic
        fun getInstance(): LocationSelectManager = instance
    }
}

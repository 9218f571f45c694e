package app.ui

import android.util.Log

/**
 * Location-service logger (this is the logging StatusBarUtil; the status-bar, country and
 * parcel helpers of the same name live in other packages).
 */
object StatusBarUtil {

    private const val TAG = "Location"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logInfo(message: String) {
        Log.i(TAG, message)
    }
}

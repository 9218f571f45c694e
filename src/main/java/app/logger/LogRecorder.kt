package app.logger

import android.util.Log

/**
 * Receives the ad log lines that AdLogger passes to its sink and writes them to
 * android.util.Log under the tag "AdLog".
 */
object LogRecorder {

    private const val TAG = "AdLog"

    @JvmStatic
    fun getInstance(): LogRecorder = this

    fun log(message: String) {
        Log.d(TAG, message)
    }
}

package app.debug

import android.util.Log

/**
 * Debug lines of the ad and start-up code, written to android.util.Log: `log(tag, message)`,
 * or through `getInstance().log(message)` under the tag "DebugLog".
 */
object DebugLog {

    private const val TAG = "DebugLog"

    @JvmStatic
    fun getInstance(): DebugLog = this

    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag.ifEmpty { TAG }, message)
    }
}

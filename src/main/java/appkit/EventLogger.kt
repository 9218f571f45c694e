package appkit

import android.util.Log

/**
 * Sink of analytics events given as a category and an action ("version_update",
 * "update_initiative_success"). Nothing is sent over the network: each event is written to the
 * log under the tag "EventLogger".
 */
object EventLogger {

    private const val TAG = "EventLogger"

    @JvmStatic
    fun logEvent(category: String, action: String) {
        Log.i(TAG, "$category: $action")
    }
}

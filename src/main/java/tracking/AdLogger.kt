package tracking

import android.content.Context
import android.util.Log

/**
 * Log of the ad code. Each line goes to android.util.Log and, once the application has set one,
 * to the sink's log writer. Ad revenue events (JSON) go to the sink's event writer.
 */
object AdLogger {

    private const val TAG = "AdLogger"

    /** Where ad lines and ad events go; the application sets both writers at start. */
    class Sink {
        /** Takes the JSON of an ad event. */
        @JvmField
        var eventWriter: ((Any) -> Any)? = null

        /** Takes each ad log line with its context. */
        @JvmField
        var logWriter: ((Context, String) -> Any)? = null

        /** The event writer, as the ad trackers read it. */
        val writer: ((Any) -> Any)?
            get() = eventWriter
    }

    @JvmField
    val sink = Sink()

    /** The sink, for callers that read its event writer. */
    val eventWriter: Sink
        get() = sink

    @JvmStatic
    fun log(context: Context?, message: String) {
        Log.d(TAG, message)
        if (context == null) return
        try {
            sink.logWriter?.invoke(context, message)
        } catch (e: Exception) {
            Log.w(TAG, "log writer failed", e)
        }
    }
}

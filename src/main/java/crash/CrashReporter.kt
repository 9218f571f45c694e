package crash

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log

/**
 * What a crash report carries besides the exception: the user and session ids (blank until
 * known), the application, and the activity LifecycleLogger saw last. report writes one report
 * to the log under the tag "CrashReporter".
 */
@SuppressLint("StaticFieldLeak")
object CrashReporter {

    private const val TAG = "CrashReporter"

    @JvmField
    var userId: String = ""

    @JvmField
    var sessionId: String = ""

    @JvmField
    var application: Application? = null

    /** Simple name of the activity last created, started or resumed, or null before any. */
    @JvmField
    @Volatile
    var currentActivity: String? = null

    @JvmStatic
    fun report(thread: Thread, throwable: Throwable) {
        val app = application
        val header = buildString {
            append("Crash in thread ").append(thread.name)
            append(" user=").append(userId)
            append(" session=").append(sessionId)
            append(" activity=").append(currentActivity)
            if (app != null) append(" package=").append(app.packageName)
        }
        Log.e(TAG, header, throwable)
    }
}

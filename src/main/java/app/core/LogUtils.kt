package app.core

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log file: each line goes to android.util.Log and is appended, with its time, to
 * `files/log/app_log.txt`. The file is started again once it passes 1 MB.
 */
object LogUtils {

    private const val TAG = "LogUtils"
    private const val MAX_BYTES = 1L shl 20

    private val lock = Any()

    /** Writes one line; [flags] is what the callers pass along (12) and is not read. */
    @JvmStatic
    @JvmOverloads
    fun log(context: Context, message: String, flags: Int = 0) {
        Log.d(TAG, message)
        append(context, message)
    }

    /** Same as [log]: the line goes to the log and to the end of the log file. */
    @JvmStatic
    @JvmOverloads
    fun logAppendFile(context: Context, message: String, flags: Int = 0) {
        log(context, message, flags)
    }

    /** The log file of this app. */
    @JvmStatic
    fun logFile(context: Context): File = File(File(context.filesDir, "log"), "app_log.txt")

    private fun append(context: Context, message: String) {
        try {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            synchronized(lock) {
                val file = logFile(context)
                file.parentFile?.mkdirs()
                if (file.length() > MAX_BYTES) {
                    file.delete()
                }
                file.appendText("$time $message\n")
            }
        } catch (e: Exception) {
            Log.w(TAG, "log file write failed", e)
        }
    }
}

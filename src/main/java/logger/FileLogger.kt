package logger

import android.content.Context
import app.core.LogUtils

/**
 * Writes a line to the app's log file (see [LogUtils]).
 */
object FileLogger {

    /** [flags] is what the callers pass along (12) and is not read. */
    @JvmStatic
    @JvmOverloads
    fun write(context: Context, message: String, flags: Int = 0) {
        LogUtils.logAppendFile(context, message, flags)
    }
}

@file:JvmName("DebugFileLog")

package app.holder

import android.content.Context
import android.content.pm.ApplicationInfo
import app.core.LogUtils

/**
 * Writes a line to the app's log file (see [LogUtils]) in debuggable builds only; [flags] is
 * what the callers pass along (12) and is not read.
 */
fun logIfDebug(context: Context, message: String, flags: Int = 0) {
    if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
        LogUtils.log(context, message, flags)
    }
}

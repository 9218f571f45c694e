package crash

import android.app.Application
import android.os.Process
import kotlin.system.exitProcess

/**
 * The process's default uncaught-exception handler. Each uncaught exception is reported through
 * CrashReporter, then handed to the handler that was the default when this one was made; with no
 * earlier handler the process ends.
 */
class CrashHandler(private val application: Application) : Thread.UncaughtExceptionHandler {

    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            if (CrashReporter.application == null) {
                CrashReporter.application = application
            }
            CrashReporter.report(thread, throwable)
        } catch (ignored: Throwable) {
        }
        val next = previous
        if (next != null && next !== this) {
            next.uncaughtException(thread, throwable)
        } else {
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }
}

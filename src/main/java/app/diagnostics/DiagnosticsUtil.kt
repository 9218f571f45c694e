/*
 * Reads the current process's name from its /proc cmdline entry, and finds or creates a log file
 * in an errorAnalytics folder under the app's files directory.
 */
package app.diagnostics

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import ui.tree.RemoteCallHandler

object DiagnosticsUtil {

    @JvmStatic
    fun currentProcessName(): String {
        // Stays empty if any step fails, because the exception is caught and only printed. A null
        // from readLine also ends up here.
        var processName = ""
        try {
            val file = File("/proc/${android.os.Process.myPid()}/cmdline")
            val reader = BufferedReader(FileReader(file))
            // The trim predicate strips leading and trailing characters up to the space, which
            // includes NUL bytes.
            processName = reader.readLine().trim { it <= ' ' }
            reader.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return processName
    }


    /**
     * 获取日志文件
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getErrorLogFile(application: BaseApplication): File {
        val parent = File(RemoteCallHandler.concat(application.filesDir.absolutePath, "/errorAnalytics/"))
        if (parent.exists().not()) {
            // If the first mkdirs fails and no directory exists, it tries once more and does not
            // check the result.
            if (parent.mkdirs().not() && parent.isDirectory.not()) {
                parent.mkdirs()
            }
        }
        val path = parent.absolutePath + "/firebase.log"
        val file = File(path)
        if (file.exists().not()) {
            // An IOException from createNewFile propagates to the caller, as declared.
            file.createNewFile()
        }
        return file
    }
}

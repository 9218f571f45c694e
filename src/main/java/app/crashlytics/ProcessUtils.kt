/*
 * Builds T_2 records describing processes, either from explicit values or for every running
 * process that shares this app's uid. In the uid-based list, d marks the process whose name
 * matches the app's own process name.
 */
package app.crashlytics

import android.app.ActivityManager
import android.content.Context
import l5.T_2
import w7.p_2

object ProcessUtils {

    fun createProcessInfo(
        pid: Int,
        importance: Int,
        flags: Int,
        processName: String
    ): T_2 {

        // with the 4 bit set the importance falls back to 0
        val effectiveImportance = if ((flags and 4) != 0) 0 else importance

        // Example: flags 6 includes the 4 bit, so importance 100 is stored as 0, while flags 3
        // leaves it at 100.
        return T_2.a_2().apply {
            this.a = processName
            this.b = pid
            this.c = effectiveImportance
            this.d = false
        }.a()
    }

    fun getSameUidProcesses(context: Context): ArrayList<T_2> {
        val uid = context.applicationInfo.uid
        val processName = context.applicationInfo.processName

        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Without an ActivityManager, or with a null process list, the result is an empty list.
        val processes = activityManager?.runningAppProcesses ?: emptyList()

        val sameUidProcesses = p_2.A(processes)
            .filter { point ->
                val target = point.uid

                target == uid
            }

        return ArrayList(sameUidProcesses.map { appProcessInfo ->
            T_2.a_2().apply {
                this.a = appProcessInfo.processName  ?: throw NullPointerException("Null processName")
                this.b = appProcessInfo.pid
                this.c = appProcessInfo.importance
                this.d = (appProcessInfo.processName == processName)
            }.a()
        })
    }
}

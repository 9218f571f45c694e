package app.debug

import android.content.pm.ApplicationInfo
import app.coroutines.AppHolder

/** Build flags the ad code reads. */
object DebugFlags {

    /** Whether the running application is a debuggable build (false before it has started). */
    @JvmStatic
    val isDebug: Boolean
        get() {
            val app = AppHolder.app ?: return false
            return (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }
}

package app.security

import android.content.Context
import android.content.pm.PackageManager
import app.random.XorWowRandom
import app.system.SystemExit
import app.util.AdInitializer
import java.lang.reflect.Proxy

object IntegrityChecker {

    @JvmField
    val launchTime: XorWowRandom = AdInitializer.seededRandom(System.currentTimeMillis())

    @JvmStatic
    fun haltProcess() {
        throw SystemExit.exit(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    /**
     * Returns the app's signing certificate as a char string, or an empty string when the
     * package manager is proxied or the application class looks tampered with.
     */
    @JvmStatic
    fun readSignature(activity: Context): String {
        val s = ""
        try {
            // If this reflective lookup throws, the proxy check is skipped and the application
            // check below still runs.
            val declaredField = activity.packageManager.javaClass.getDeclaredField("mPM")
            declaredField.isAccessible = true
            if (Proxy.isProxyClass(declaredField.get(activity.packageManager).javaClass)) {
                return s
            }
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e2: Exception) {
                return s
            }
        }
        try {
            val applicationContext = activity.applicationContext
            // Only an application class named BaseApplication gets a signature; any other class
            // name yields the empty string.
            if (applicationContext.javaClass.simpleName == "BaseApplication") {
                var superclass: Class<*>? = applicationContext.javaClass.superclass
                // Walks up to android.app.Application; any ancestor whose name contains "Killer"
                // yields the empty string.
                while (superclass != null && superclass.name != "android.app.Application") {
                    if (superclass.name.contains("Killer")) {
                        return s
                    }
                    superclass = superclass.superclass
                }
                try {
                    // 64 asks the package manager for the signing certificates
                    return activity.packageManager.getPackageInfo(activity.packageName, 64).signatures!![0].toCharsString()
                } catch (e3: PackageManager.NameNotFoundException) {
                    return s
                }
            }
            return s
        } catch (e: Exception) {
            // any other failure yields the empty result
        }
        return s
    }
}

package app.iap2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Helpers of PermissionManager's vendor battery/autostart pages: whether an intent can be opened,
 * whether the device is online, and a system property.
 */
object PermissionUtils {

    /** True when some activity can handle [intent]. */
    @JvmStatic
    fun canResolve(context: Context, intent: Intent): Boolean {
        return try {
            context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
        } catch (e: Exception) {
            false
        }
    }

    /** True when the active network can reach the internet. */
    @JvmStatic
    fun isOnline(context: Context): Boolean {
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return false
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (e: Exception) {
            false
        }
    }

    /** The system property [name] (android.os.SystemProperties), or "" when unset or unreadable. */
    @JvmStatic
    fun getSystemProperty(name: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            clazz.getMethod("get", String::class.java).invoke(null, name) as String? ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}

package app.billing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Network state checks before billing requests. */
object NetworkUtils {

    /** Whether the device has a network connection with internet capability. */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return try {
            val network = manager.activeNetwork ?: return false
            val capabilities = manager.getNetworkCapabilities(network) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (e: SecurityException) {
            false
        }
    }
}

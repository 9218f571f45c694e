package permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.util.Log

/**
 * Permission state of the main screen: whether GPS is switched on, and the hand-off to the system
 * settings. MainActivity.onResume checks returnedFromSettings to carry on what it was doing.
 */
object PermissionUtils {

    private const val TAG = "PermissionUtils"

    /** Set when the user was sent to a settings screen; MainActivity clears it on return. */
    @JvmStatic
    var returnedFromSettings = false

    /** Which settings screen was opened last, for the log. */
    @JvmStatic
    var lastAction: String? = null

    /**
     * True when the GPS provider is switched on, false when it is off or there is no location
     * service. With openSettings true, an off GPS also opens the location settings.
     */
    @JvmStatic
    fun checkGps(activity: Activity, openSettings: Boolean): Boolean? {
        val enabled = try {
            val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            manager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        } catch (e: Exception) {
            Log.w(TAG, "checkGps $e")
            false
        }
        if (!enabled && openSettings) {
            openSettings(activity, Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }
        return enabled
    }

    /** Opens this app's details page in the system settings. */
    @JvmStatic
    fun openAppSettings(activity: Activity) {
        openSettings(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    }

    private fun openSettings(activity: Activity, action: String) {
        val intent = Intent(action)
        if (action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
            intent.data = Uri.parse("package:" + activity.packageName)
        }
        try {
            lastAction = action
            returnedFromSettings = true
            activity.startActivity(intent)
        } catch (e: Exception) {
            returnedFromSettings = false
            Log.w(TAG, "openSettings $action $e")
        }
    }
}

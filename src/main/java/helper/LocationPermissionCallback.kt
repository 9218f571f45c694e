package helper

import androidx.activity.result.ActivityResultCallback
import app.util.Analytics
import permission.PermissionUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * Result of MainActivity's location permission request (fine and coarse). Only fine location
 * counts as granted. A denial that comes back at once (under 500 ms, the system no longer asks)
 * sends the user to the app's settings page. The waiting step gets the answer through
 * MainActivity.locationResultCallback.
 */
class LocationPermissionCallback(private val activity: MainActivity) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        val granted = result["android.permission.ACCESS_FINE_LOCATION"] == true
        if (granted) {
            Analytics.logFirst("location_success_first")
            Analytics.log("permission_process", "location_success")
        } else if (System.currentTimeMillis() - activity.lastLocationRequestTime < 500L) {
            PermissionUtils.openAppSettings(activity)
        }
        val callback = activity.locationResultCallback
        activity.locationResultCallback = null
        callback?.invoke(granted)
    }
}

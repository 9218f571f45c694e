package helper

import androidx.activity.result.ActivityResultCallback
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * Result of MainActivity's location permission request (fine and coarse). Only fine location
 * counts as granted. The waiting step gets the answer through MainActivity.locationResultCallback
 * (MapLocationPermissionHelper, which offers the app's settings page after a refusal the system
 * made alone); checkPermissions logs the grant.
 */
class LocationPermissionCallback(private val activity: MainActivity) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        val granted = result["android.permission.ACCESS_FINE_LOCATION"] == true
        val callback = activity.locationResultCallback
        activity.locationResultCallback = null
        callback?.invoke(granted)
    }
}

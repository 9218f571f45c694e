/*
 * Handles the two buttons of the location permission explanation dialog on the main screen.
 * Confirming logs analytics, stamps the request time, installs a result callback on the activity
 * and launches the system request for fine and coarse location. Cancelling reports a refusal to
 * the helper without asking the system.
 */
package app.coroutines3

import android.Manifest
import app.dialog.LocationPermissionDialog
import app.ui2.SendClickLambda
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class LocationPermissionDialogListener(
    private val activity: MainActivity,
    private val callback: MapLocationPermissionHelper
) : LocationPermissionDialog.Listener {

    override fun onConfirm(dialog: LocationPermissionDialog) {
        Analytics.logEvent("location_grant_first")
        Analytics.logEventWithValue("permission_process", "location_grant")
        Analytics.logEvent("location_apply_first")
        Analytics.logEventWithValue("permission_process", "location_apply")
        // The request time tells a refusal the system made alone (MapLocationPermissionHelper).
        activity.lastLocationRequestTime = System.currentTimeMillis()
        // Installed before the launch so that the permission result finds this callback waiting.
        activity.locationResultCallback = { granted: Boolean -> SendClickLambda(callback, 2).invoke(granted) }
        activity.locationPermissionRequest.launch(arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ))
        dialog.dismiss()
    }

    override fun onCancel(dialog: LocationPermissionDialog) {
        Analytics.logEventWithValue("permission_process", "location_later")
        callback.handleResult(false)
    }
}

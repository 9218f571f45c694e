/*
 * Handles the two buttons of the location permission dialog shown from the main screen. Confirming
 * turns on the map check mode, logs the request, sends the user to the app's settings and
 * dismisses the main activity's dialog. Cancelling only publishes true on a shared state flow.
 */
package app.coroutines3

import android.app.Activity
import app.dialog.LocationPermissionDialog
import app.location3.MapUtils
import speed.alert.StateFlows
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class LocationDialogListener(private val activity: Activity, private val mainActivity: MainActivity) :
    LocationPermissionDialog.Listener {

    override fun onConfirm(dialog: LocationPermissionDialog) {
        MapUtils.checkMode = true
        Analytics.logEvent("location_apply_first")
        Analytics.logEventWithValue("permission_process", "location_apply")
        MapUtils.openAppSettings(activity)
        // Dismisses the dialog stored on the main activity, not the dialog passed in; a null
        // reference is skipped.
        mainActivity.permissionDialog?.dismiss()
    }

    override fun onCancel(dialog: LocationPermissionDialog) {
        StateFlows.stateFlowFirst.value = true
    }
}

package screen

import android.content.DialogInterface
import app.dialog.LocationPermissionDialog
import app.util.Analytics
import dialog.GuideDialog
import kotlinx.coroutines.CancellableContinuation
import model.PendingAction
import permission.PermissionUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import kotlin.coroutines.resume

/** Ends the location step of checkPermissions with the user's answer. */
class LocationPermissionResult(
    private val continuation: CancellableContinuation<Boolean>,
    private val activity: MainActivity,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        activity.locationResultCallback = null
        if (continuation.isActive) {
            continuation.resume(granted)
        }
    }
}

/** Hands the answer of the location permission request on to the waiting step. */
class LocationResultCallback(private val result: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        result(granted)
    }
}

/**
 * Buttons of the first-time location guide dialog: confirm asks the system for fine and coarse
 * location, cancel ends the step with no permission.
 */
class LocationDialogListener(
    private val activity: MainActivity,
    private val result: (Boolean) -> Unit,
) : LocationPermissionDialog.Listener {

    override fun onConfirm(dialog: LocationPermissionDialog) {
        Analytics.logFirst("location_apply_first")
        Analytics.log("permission_process", "location_apply")
        activity.lastLocationRequestTime = System.currentTimeMillis()
        activity.locationResultCallback = LocationResultCallback(result)
        activity.locationPermissionRequest.launch(
            arrayOf(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
        )
        dialog.dismiss()
    }

    override fun onCancel(dialog: LocationPermissionDialog) {
        Analytics.log("permission_process", "location_later")
        result(false)
    }
}

/**
 * The notification prompt was closed without a request: the step ends as "not allowed, closed",
 * so no settings dialog follows. A dismiss after the allow button (retained) is left to the
 * permission result.
 */
class NotificationCloseCallback(
    private val continuation: CancellableContinuation<Pair<Boolean, Boolean>>,
) : (Boolean) -> Unit {
    override fun invoke(retained: Boolean) {
        if (!retained && continuation.isActive) {
            continuation.resume(Pair(false, true))
        }
    }
}

/** The permission guide's action: opens this app's settings page. */
class GuideActionListener(private val activity: MainActivity) : GuideDialog.ActionListener {
    override fun onGuideAction(dialog: GuideDialog, type: Int) {
        Analytics.log("permission_process", "permission_guide_click")
        activity.pendingAction = PendingAction.PERMISSION_GUIDE
        PermissionUtils.openAppSettings(activity)
        dialog.dismiss()
    }
}

/** Logs that the permission guide was closed. */
class GuideDismissListener(private val activity: MainActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        Analytics.log("permission_process", "permission_guide_close")
    }
}

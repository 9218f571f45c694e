package screen

import android.content.DialogInterface
import app.util.Analytics
import dialog.GuideDialog
import kotlinx.coroutines.CancellableContinuation
import model.PendingAction
import permission.PermissionUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import kotlin.coroutines.resume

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

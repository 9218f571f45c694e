/*
 * Dispatches one callback to one of five targets chosen by an integer kind, casting the stored
 * target to the type that kind expects. Only kind 1 reads the callback argument; the other kinds
 * ignore it. If a kind is paired with a target of another type, invoke fails with a
 * ClassCastException.
 */
package app.ui2

import android.view.View
import app.databinding.ItemBinding
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.PermissionSettingsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainSpeedDistanceView
import app.dialog.NotificationDialog
import app.dialog.AnchoredPopup

internal class ClickHandler(
    private val target: Any,
    private val kind: Int,
) : ((Any?) -> Unit) {
    override fun invoke(view: Any?) {
        // Any value other than 0 to 3 falls to the popup branch, so a new kind needs its own
        // branch placed before else.
        when (kind) {
            0 -> {
                val t = target as MainSpeedDistanceView
                val listener = t.getOnItemClickListener()
                // Nothing happens when the view has no listener set.
                listener?.onDistanceTapped()
            }
            1 -> {
                val t = target as PermissionSettingsActivity
                // For kind 1 the argument is the location permission result as a Boolean; false
                // does nothing. Once granted, the page shows the new location and GPS states.
                val granted = view as Boolean
                if (granted) {
                    t.refreshStates()
                }
            }
            2 -> {
                val t = target as ItemBinding
                // GONE also frees the detail text's layout space, so the badge can take its place.
                t.detailText.setVisibility(View.GONE)
                t.badge.setVisibility(View.VISIBLE)
            }
            3 -> {
                val t = target as NotificationDialog
                // Both analytics events are logged before the dialog is dismissed.
                Analytics.logEvent("notification_retain_close_first")
                Analytics.logEventParam("permission_process", "notification_retain_close")
                t.dismiss()
            }
            else -> {
                val t = target as AnchoredPopup
                // The popup's callback may be null, in which case tapping does nothing.
                t.callback?.selectMoveMode(MoveModeEnum.Driving)
            }
        }
    }
}

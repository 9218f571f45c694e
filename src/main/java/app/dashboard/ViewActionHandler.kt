/*
 * Dispatches one of seven click or callback actions chosen by the integer name, casting target and
 * arg to the types each case expects. The cases open the travel mode popup, forward a speed tap,
 * pass purchase updates to the purchase screen, log permission settings clicks, fire an event
 * carrying the String target and dismiss a dialog; any other name selects motorcycle mode.
 */
package app.dashboard

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import events.EventListener
import app.location.LocationSessionState
import app.dialog.InfoDialog
import app.dialog.AnchoredPopup as OptionsPopup
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.PermissionSettingsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainSpeedDistanceView
import app.util.Analytics
import app.util.AppUtils

class ViewActionHandler(
    val target: Any?,
    val name: Int,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when(name) {
            0 -> {
                val anchorView = arg as View
                var activityState = LocationSessionState.activeIndexFlow.value
                // An active index of 1, 2 or 3 shows a message instead of the popup, while any
                // other value, such as 0, opens it.
                if (activityState == 1
                    || activityState == 2
                    || activityState == 3) {
                    // string resource id of the message shown instead of the popup
                    AppUtils.showToast(2131886158)
                } else {
                    target as MainBaseFragment
                    // The popup is built once and cached on the fragment with a
                    // TrafficModeListener attached, so later taps reuse the same instance.
                    if(target.modeDialog == null) {
                        val dialog = OptionsPopup(target.requireActivity())
                        dialog.callback = TrafficModeListener(target, dialog)
                        target.modeDialog = dialog
                    }
                    target.modeDialog?.showAsDropDown(anchorView)
                }
                Unit
            }

            1 -> {
                val view = arg as ImageView
                (target as MainSpeedDistanceView).getOnItemClickListener()?.onSpeedTapped()
                Unit
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val purchases = arg as List<com.android.billingclient.api.Purchase>?
                (target as IapActivity).onPurchasesUpdated(purchases)
                Unit
            }

            3 -> {
                val process = arg as Int?
                target as PermissionSettingsActivity
                // A pendingAction of -1 logs nothing. A value of 0 logs the battery event and 1
                // logs the autostart event, each only when process is above zero; a null process
                // counts as 0.
                if (target.pendingAction == -1) return Unit
                if ((process?:0) > 0 && target.pendingAction == 0) {
                    Analytics.logEvent("sidebar", "set_battery_webset_click")
                } else if((process?:0) > 0 && target.pendingAction == 1) {
                    Analytics.logEvent("sidebar", "set_autostart_webset_click")
                }
                Unit
            }

            4 -> {
                val listener = arg as EventListener
                // The target string is the argument, so a handler with target "x" and name 4 calls
                // onEvent("x").
                listener.onEvent(target as String)
                Unit
            }

            5 -> {
                val it = arg as ImageView
                (target as InfoDialog).dismiss()
                Unit
            }

            else -> {
                val v = arg as ConstraintLayout
                (target as OptionsPopup).callback?.selectMoveMode(MoveModeEnum.Motorcycle)
                Unit
            }
        }
    }
}

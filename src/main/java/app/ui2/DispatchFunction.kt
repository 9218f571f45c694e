/*
 * A function object with four actions chosen by kind. It can refresh a Presenter, forward a
 * max-speed item click to the view's listener, offer GPS settings when location is off, or pass
 * the target as a Context to an AdEventListener argument.
 */
package app.ui2

import android.content.Context
import app.ads.AdEventListener
import app.location3.MapUtils
import app.ui2.Presenter
import speedometer.gpsspeedometer.gps.odometer.speed.activity.PermissionSettingsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSpeedLimitView

class DispatchFunction(val target: Any, val kind: Int) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        when (kind) {
            0 -> (target as Presenter).refresh()
            1 -> {
                // The max-speed item: opens the gauge maximum dialog.
                val view = target as SettingsSpeedLimitView
                view.speedItemClickListener?.onSecondItemClick()
            }
            2 -> {
                val isEnabled = arg as Boolean
                val activity = target as PermissionSettingsActivity
                // Only a false argument does anything. gpsResultPending is set only when
                // openGpsSettings reports true.
                if (!isEnabled) {
                    val activity2 = activity.getActivity()
                    if (MapUtils.openGpsSettings(activity2)) {
                        activity.gpsResultPending = true
                    }
                }
            }
            else -> {
                val listener = arg as AdEventListener
                listener.onEvent(target as Context)
            }
        }
    }
}

/*
 * Routes one of four UI callbacks chosen by the integer name, casting target and arg to the types
 * each case needs. Three cases forward a click to a listener, while case 2 returns a Boolean so
 * the handler can serve as a match test over image items.
 */
package app.dashboard

import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import java.io.File
import listener.NotifyClickListener
import app.dialog.AnchoredPopup as OptionsPopup
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsGeneralView
import speedometer.gpsspeedometer.gps.odometer.speed.widget.NotifyImageView

class ActionHandler(
    val target: Any?,
    val name: Int,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        // Any name other than 0, 1 or 2 takes the else branch, so name 7 also selects cycling; a
        // target or arg of the wrong type throws ClassCastException.
        return when(name) {
            0 -> {
                val it = arg as NotifyImageView
                val fragment = target as MainBaseFragment
                // A null activity, as on a detached fragment, fails the is check, so the click is
                // dropped.
                if (fragment.activity is NotifyClickListener) {
                    (fragment.activity as NotifyClickListener).onNotifyClick()
                }
                Unit
            }
            1 -> {
                val layer = arg as Layer
                (target as SettingsGeneralView).onGeneralSettingsItemClickListener?.onExtraClick()
                Unit
            }
            2 -> {
                val it = arg as FeedbackActivity.ImageItem
                // True only when the item's file equals the target file.
                it.file == target as File
            }
            else -> {
                val v = arg as ConstraintLayout
                (target as OptionsPopup).callback?.selectMoveMode(MoveModeEnum.Cycling)
                Unit
            }
        }
    }
}

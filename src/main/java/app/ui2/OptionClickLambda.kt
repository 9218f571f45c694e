/*
 * Picks one of five actions by kind, casting target and p1 to what that kind needs. Kind 1 alone
 * returns a value, whatever f gives for p1. The others return Unit after one of these: a location
 * click sent to the location view's listener (kind 0), a purchase list passed to the IAP activity
 * (kind 2), a max-speed save coroutine started in the dialog's lifecycle scope (kind 3), or a
 * dismiss of the permission dialog (any other kind).
 */
package app.ui2

import app.coroutines2.CoroutineBridge
import app.dialog.DialogSetMaxSpeed
import app.dialog.DialogSetMaxSpeed.SaveMaxSpeedCoroutine
import app.dialog.PermissionBottomDialog
import app.utils.CompatUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionLocationView

class OptionClickLambda(
    private val target: Any,
    private val kind: Int
) : (Any) -> Any {

    override operator fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                (target as PermissionLocationView).onLocationClickListener?.onLocationClick()
                return Unit
            }
            1 -> {
                return (target as P0.q_2).f(p1 as P0.b_2)
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as IapActivity).onPurchasesUpdated(p1 as List<Nothing>)
                return Unit
            }
            3 -> {
                val dialog = target as DialogSetMaxSpeed
                CoroutineBridge.launchCoroutine(
                    CompatUtils.getLifecycleScope(dialog),
                    null,
                    SaveMaxSpeedCoroutine(dialog, null),
                    3
                )
                return Unit
            }
            else -> {
                (target as PermissionBottomDialog).dismiss()
                return Unit
            }
        }
    }
}

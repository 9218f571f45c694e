/*
 * Picks one of three actions by kind: kind 0 forwards a merge click to the protect view's
 * listener, kind 1 returns p1 as whole-number text, and other kinds dismiss the dialog.
 */
package app.ui2

import android.view.KeyEvent
import app.dialog.DefaultDialog
import app.widget.LocaleHolder
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionProtectView

class GuideClickLambda(
    private val target: KeyEvent.Callback,
    private val kind: Int
) : (Any) -> Any {

    override operator fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                (target as PermissionProtectView).onProtectClickListener?.onMergeClick()
                return Unit
            }
            1 -> {
                // Rounds half up in the holder's locale, so 2.5f gives "3" and 2.4f gives "2".
                return String.format((target as LocaleHolder).locale, "%.0f", p1 as Float)
            }
            else -> {
                (target as DefaultDialog).dismiss()
                return Unit
            }
        }
    }
}

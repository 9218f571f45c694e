/*
 * Picks one of three actions by kind: kind 0 passes the clicked ImageView to the protect view's
 * help listener, and kind 1 calls onComplete on the guide's activity as a GuideCallback.
 */
package app.ui2

import android.widget.ImageView
import app.widget.LocaleHolder
import app.guide.Guide2Activity
import app.guide.GuideCallback
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionProtectView

class FormatLambda(
    private val target: Any,
    private val kind: Int
) : (Any) -> Any {

    override operator fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                val view = p1 as ImageView
                (target as PermissionProtectView).onProtectClickListener?.onHelpClick(view)
                return Unit
            }
            1 -> {
                val guide = target as Guide2Activity
                (guide.activity as GuideCallback).onComplete()
                return Unit
            }
            else -> {
                // Other kinds return p1 as one-decimal text in the holder's locale, so 3.14f gives
                // "3.1", or "3,1" where a comma separates decimals.
                return String.format((target as LocaleHolder).locale, "%.1f", p1 as Float)
            }
        }
    }
}

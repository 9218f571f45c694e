/*
 * Kind 0 passes the clicked ImageView from p1 to the protect view's help listener, if one is set.
 * Any other kind calls onComplete on the Guide3Fragment's host activity as a GuideCallback. Both
 * return Unit.
 */
package app.ui2

import android.widget.ImageView
import app.guide.Guide3Fragment
import app.guide.GuideCallback
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionProtectView

class GuideClickLambdaB(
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
            else -> {
                // The fragment must be attached, since a null activity makes the cast below throw.
                val guideFrag = target as Guide3Fragment
                (guideFrag.activity as GuideCallback).onComplete()
                return Unit
            }
        }
    }
}

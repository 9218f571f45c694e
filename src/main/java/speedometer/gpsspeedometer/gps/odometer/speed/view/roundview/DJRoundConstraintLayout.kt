/*
 * A ConstraintLayout whose rounded look is handled by a RoundDelegate built from the XML
 * attributes and exposed through RoundDelegateOwner. The delegate is created once in the
 * constructor and refreshed after each super.onLayout, once the new bounds are in place.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view.roundview

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import rounddelegate.RoundDelegate
import rounddelegate.RoundDelegateOwner

open class DJRoundConstraintLayout :
    ConstraintLayout,
    RoundDelegateOwner {

    val delegate: RoundDelegate

    override val roundDelegate: RoundDelegate
        get() = delegate

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0
    ) {
        delegate = RoundDelegate(this, attrs)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        delegate.refresh()
    }
}

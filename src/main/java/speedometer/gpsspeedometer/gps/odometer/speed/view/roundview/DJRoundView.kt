/*
 * A plain View that owns a RoundDelegate built from its XML attributes. refresh runs after every
 * super.onLayout, once the view's bounds have been updated.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view.roundview

import rounddelegate.RoundDelegate
import rounddelegate.RoundDelegateOwner

import android.content.Context
import android.util.AttributeSet
import android.view.View

class DJRoundView :
    View,
    RoundDelegateOwner {

    override val roundDelegate: RoundDelegate

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0
    ) {
        roundDelegate = RoundDelegate(this, attrs)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        roundDelegate.refresh()
    }
}

/*
 * Gives LinearLayout the same RoundDelegate setup. The delegate is built in the three-argument
 * constructor, which the two-argument one forwards to, and it is refreshed after every layout
 * pass.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view.roundview

import rounddelegate.RoundDelegate
import rounddelegate.RoundDelegateOwner

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class DJRoundLinearLayout :
    LinearLayout,
    RoundDelegateOwner {

    /**
     * Final, so subclasses such as SlideMenuLayout use this delegate and cannot override the
     * property.
     */
    final override val roundDelegate: RoundDelegate

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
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

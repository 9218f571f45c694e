/*
 * Applies the RoundDelegate setup to an AppCompatTextView. The delegate is made from the XML
 * attributes in the constructor, returned through roundDelegate, and refreshed after each layout
 * pass once the text view has its new bounds.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view.roundview

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import rounddelegate.RoundDelegate
import rounddelegate.RoundDelegateOwner

/**
 * 描述: 圆角 TextView
 *
 */
class DJRoundTextView :
    AppCompatTextView,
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

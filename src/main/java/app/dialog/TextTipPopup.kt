package app.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * Full-width tip popup showing one message above a bottom arrow.
 */
class TextTipPopup(context: Context) : BasePopup(context) {

    @JvmField
    var arrowView: View? = null
    @JvmField
    var messageText: TextView? = null

    override fun getLayoutId(): Int = R.layout.popup_text_tip

    override fun getPopupWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun bindViews(contentView: View?) {
        // Not focusable, so the window underneath keeps key and input focus while the tip is up.
        isFocusable = false
        arrowView = contentView?.findViewById(R.id.arrow_bottom)
        messageText = contentView?.findViewById(R.id.message)
    }
}

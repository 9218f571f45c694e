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

    // Set by bindViews, which BasePopup calls from its constructor; lateinit, so no initializer of
    // this class runs afterwards and clears them.
    lateinit var arrowView: View
    lateinit var messageText: TextView

    override fun getLayoutId(): Int = R.layout.popup_text_tip

    override val popupWidth: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun bindViews(view: View) {
        // Not focusable, so the window underneath keeps key and input focus while the tip is up.
        isFocusable = false
        arrowView = view.findViewById(R.id.arrow_bottom)
        messageText = view.findViewById(R.id.message)
    }
}

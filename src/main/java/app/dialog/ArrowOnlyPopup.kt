/*
 * Full-width popup laid out as a top arrow above a message body. Its bindViews override looks both
 * views up in the inflated content and assigns them to arrowTop and bodyView.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import speedometer.gpsspeedometer.gps.odometer.speed.R

class ArrowOnlyPopup(context: Context) : BasePopup(context) {

    @JvmField
    var arrowTop: View? = null
    @JvmField
    var bodyView: View? = null

    override fun getLayoutId(): Int = R.layout.layout_popup_arrow_only

    override val popupWidth: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun bindViews(contentView: View) {
        arrowTop = contentView?.findViewById(R.id.tool_height)
        bodyView = contentView?.findViewById(R.id.message)
    }
}

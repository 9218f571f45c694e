/*
 * Drop-down menu for one row of the history list, with a delete action and a details action.
 * Before a click arrives, the caller sets holder so that its resources is the HistoryListActivity
 * and its packageName is the row's HistoryRecord. Both actions cast these values, and they do
 * nothing when holder is null. showAsDropDown measures the content first so that it can offset the
 * popup sideways. It flips the popup above the anchor, swapping the top arrow for the bottom one,
 * when the popup would run past the screen's bottom edge. A click on either button that reaches
 * onLazyClick always ends with dismiss.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.consent.ResourceStringProvider
import app.history.HistoryRecord
import app.iap.AppUtils
import logging.AppLogger
import app.config.AppConfig
import app.util.LazyClickListener
import screen.ScreenUtil
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryListActivity

class HistoryItemMenuPopup(context: Context) : BasePopup(context), LazyClickListener {

    /** The screen (resources) and the row's record (packageName) the menu was opened for. */
    @JvmField
    var holder: ResourceStringProvider? = null

    // Set by bindViews, which BasePopup calls from its constructor; lateinit, so no initializer of
    // this class runs afterwards and clears them.
    lateinit var actionButton: TextView
    lateinit var arrowTop: View
    lateinit var arrowBottom: View
    lateinit var detailsButton: TextView

    override fun getLayoutId(): Int = R.layout.popup_history_item_menu

    override fun bindViews(view: View) {
        arrowTop = view.findViewById(R.id.tool_height)
        arrowBottom = view.findViewById(R.id.arrow_bottom)
        actionButton = view.findViewById(R.id.action)

        detailsButton = view.findViewById(R.id.details)

        // clicks
        actionButton.setOnClickListener(this)
        detailsButton.setOnClickListener(this)
    }

    override fun onLazyClick(v: View) {

        if (v == actionButton) {
            holder?.let { hh ->
                val activity = hh.resources as HistoryListActivity
                // Deletes the row's record after the screen's confirmation.
                activity.showConfirmDialog(listOf(hh.packageName as HistoryRecord), false)
            }
        }
        else if (v == detailsButton) {
            holder?.let { hh ->
                val activity: ComponentActivity = hh.resources as HistoryListActivity
                val record = AppLogger.copyRecord(hh.packageName as HistoryRecord)
                val intent = Intent(activity, HistoryDetailsActivity::class.java)
                intent.putExtra("history_data", record)
                intent.putExtra("from", 0)
                // The record goes under the key history_data with from set to 0. Request code 1 is
                // returned to the list activity with the details screen's result.
                activity.startActivityForResult(intent, 1)
            }
        }

        dismiss()
    }

    override fun showAsDropDown(anchor: View) {
        val contentView = getContentView()
        // The content is measured before showing so that measuredWidth and measuredHeight are
        // known for the offsets below. A WRAP_CONTENT dimension is measured unconstrained, and any
        // other dimension is measured as exact.
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(width),
            if (width == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED
                else View.MeasureSpec.EXACTLY,
        )
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(height),
            if (height == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED
                else View.MeasureSpec.EXACTLY,
        )

        contentView.measure(widthSpec,heightSpec)

        // In a left-to-right locale, the popup moves left by its own width less dp_17, so its
        // right edge ends dp_17 past the anchor's left edge. Example: width 300 px and dp_17 at 51
        // px give an xOffset of -249. In an RTL locale it moves only dp_17 left.
        val xOffset =
            if (AppUtils.isRtlLocale(AppConfig.locale)) {
                -context.resources.getDimensionPixelSize(R.dimen.dp_17)
            } else {
                -contentView.measuredWidth + context.resources.getDimensionPixelSize(R.dimen.dp_17)
            }

        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)

        // The check adds the popup height to the anchor's top and compares the sum with the screen
        // height. Example: an anchor top of 1800, popup height 400 and screen height 2000 give
        // 2200 > 2000, so the popup goes above the anchor.
        val popupBottom = anchorLocation[1] + contentView.measuredHeight
        val screenHeight = ScreenUtil.getScreenHeight(context)
        val isBottom = popupBottom > screenHeight
        val yOffset: Int

        if (isBottom) {
            arrowTop.visibility = View.GONE
            arrowBottom.visibility = View.VISIBLE
            // A drop-down starts at the anchor's bottom, so moving up by the anchor height plus
            // the popup height puts the popup's bottom edge at the anchor's top.
            yOffset = -anchor.height - contentView.measuredHeight
        } else {
            arrowTop.visibility = View.VISIBLE
            arrowBottom.visibility = View.GONE
            yOffset = 0
        }

        super.showAsDropDown(anchor, xOffset, yOffset)
    }
}

/*
 * Full-width tooltip whose message is built from the space_speedometer_available string with the
 * settings label filled in. showAtAnchor measures the content at screen width. It then translates
 * both arrows sideways until they line up with the anchor's content. The popup is placed above the
 * anchor with the bottom arrow, or below it with the top arrow when the room above the anchor is
 * too small.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.coroutines2.CoroutineBridge
import app.util.CommonUtils
import screen.ScreenUtil
import app.utils.StatusBarUtil
import app.iap.AppUtils
import app.config.AppConfig
import speedometer.gpsspeedometer.gps.odometer.speed.R

class TooltipPopup(context: Context) : BasePopup(context) {

    @JvmField
    var arrowTop: View? = null
    @JvmField
    var arrowBottom: View? = null
    @JvmField
    var messageText: TextView? = null

    override fun getLayoutId(): Int = R.layout.layout_tooltip

    override val popupWidth: Int
        get() = FrameLayout.LayoutParams.MATCH_PARENT

    override fun bindViews(contentView: View) {
        arrowTop = contentView.findViewById<View>(R.id.tool_height)
        arrowBottom = contentView.findViewById<View>(R.id.arrow_bottom)
        messageText = contentView.findViewById<TextView>(R.id.message)

        messageText?.text = context.getString(
            R.string.space_speedometer_available,
            context.getString(R.string.settings)
        )
    }

    fun showAtAnchor(anchor: View) {
        val contentView = getContentView()
        val ctx = context

        // The height is left unbounded at exactly the screen width, matching the full-width
        // layout, so measuredHeight is the height the content wants.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(
                ScreenUtil.getScreenWidth(ctx),
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )

        val anchorLoc = IntArray(2)
        anchor.getLocationOnScreen(anchorLoc)

        val messageLp = messageText?.layoutParams
        // This is the message's start margin, or 0 when its layout params carry no margins.
        val messageMargin =
            if (messageLp is ViewGroup.MarginLayoutParams) {
                messageLp.marginStart
            } else {
                0
            }.toFloat()

        val arrowSize =
            ctx.resources.getDimensionPixelSize(R.dimen.dp_133)

        val anchorWidth = anchor.width -
                anchor.paddingStart -
                anchor.paddingEnd

        // This offset moves the arrows, not the popup. In left-to-right locales it is the anchor's
        // left edge plus its start padding, less the message margin, less half the difference
        // between dp_133 and the anchor's content width. RTL mirrors this from the screen's right
        // edge. Example: anchor left 100, padding 10 on each side, width 200, margin 20 and dp_133
        // at 400 px give 100 - 20 + 10 - (200 - 90) = -20.
        val xOffset =
            if (AppUtils.isRtlLocale(AppConfig.locale)) {
                -(ScreenUtil.getScreenWidth(ctx) -
                        messageMargin -
                        (anchorLoc[0].toFloat() + anchor.width) +
                        anchor.paddingStart -
                        (arrowSize / 2f - anchorWidth / 2f))
            } else {
                anchorLoc[0].toFloat() -
                        messageMargin +
                        anchor.paddingStart -
                        (arrowSize / 2f - anchorWidth / 2f)
            }

        arrowTop?.translationX = xOffset
        arrowBottom?.translationX = xOffset

        val popupHeight =
            ctx.resources.getDimensionPixelSize(R.dimen.dp_50)

        val yOffset: Int
        val statusBarHeight =
            anchorLoc[1] - StatusBarUtil.getStatusBarHeight(ctx)

        // The compared value is the anchor's top less the status bar height, which is the room
        // above the anchor. Example: top 300 and status bar 80 give 220. With a measured height of
        // 500 and dp_50 at 150, 220 < 350, so the popup goes below the anchor.
        if (statusBarHeight < contentView.measuredHeight - popupHeight) {
            arrowTop?.visibility = View.VISIBLE
            arrowBottom?.visibility = View.GONE

            yOffset = -popupHeight +
                    CommonUtils.roundFloatToInt(
                        CoroutineBridge.scaleDimension(4)
                    )

        } else {
            arrowTop?.visibility = View.GONE
            arrowBottom?.visibility = View.VISIBLE

            // Above the anchor: the popup moves up by the anchor height plus the measured height,
            // then back down by dp_50. It also keeps the rounded scaleDimension(4) gap.
            yOffset =
                -anchor.height -
                        contentView.measuredHeight +
                        popupHeight -
                        CommonUtils.roundFloatToInt(
                            CoroutineBridge.scaleDimension(4)
                        )
        }

        // Horizontal position needs no offset, because the popup spans the full width and only the
        // arrows are shifted.
        super.showAsDropDown(anchor, 0, yOffset)
    }
}

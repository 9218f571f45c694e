/*
 * A speech-bubble popup that attaches to an anchor view and shows the pop_no_address layout.
 * onCreate sets the bubble's pointer width, pointer length, arrow radius and green fill. Each size
 * is passed through CoroutineBridge.scaleDimension and truncated to Int.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.utils

import android.content.Context
import app.coroutines2.CoroutineBridge
import com.lxj.xpopup.core.BubbleAttachPopupView
import speedometer.gpsspeedometer.gps.odometer.speed.R

class NoAddressPop(context: Context) : BubbleAttachPopupView(context) {

    override fun onCreate() {
        bubbleContainer.setLookWidth(CoroutineBridge.scaleDimension(14).toInt())
        bubbleContainer.invalidate()
        bubbleContainer.setLookLength(CoroutineBridge.scaleDimension(8).toInt())
        bubbleContainer.invalidate()
        bubbleContainer.setArrowRadius(CoroutineBridge.scaleDimension(2).toInt())
        // Each bubble setter is followed by invalidate so the container redraws with the new
        // value.
        bubbleContainer.invalidate()
        bubbleContainer.setBubbleColor(context.getColor(R.color.green))
        bubbleContainer.invalidate()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_no_address
    }
}

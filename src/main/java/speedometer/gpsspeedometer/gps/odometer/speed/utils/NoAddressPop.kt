package speedometer.gpsspeedometer.gps.odometer.speed.utils

import android.content.Context
import app.coroutines2.CoroutineBridge
import com.lxj.xpopup.core.BubbleAttachPopupView
import speedometer.gpsspeedometer.gps.odometer.speed.R

class NoAddressPop(context: Context) : BubbleAttachPopupView(context) {

    /**
     * Each size goes through CoroutineBridge.scaleDimension and is truncated by toInt, so a
     * fractional result rounds down.
     */
    override fun p() {
        E.setLookWidth(CoroutineBridge.scaleDimension(14).toInt())
        E.invalidate()
        E.setLookLength(CoroutineBridge.scaleDimension(8).toInt())
        E.invalidate()
        E.setArrowRadius(CoroutineBridge.scaleDimension(2).toInt())
        E.invalidate()
        // The colour resource is resolved to a colour int with the context's current theme.
        E.setBubbleColor(context.getColor(R.color.green))
        E.invalidate()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_no_address
    }
}

package tasks

import android.view.View
import speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapTest3LifeTimeDiscountActivity

/**
 * Posted to a screen's root view to run once it is laid out; kind picks the screen target is.
 * Kind 8: the lifetime discount screen starts scrolled to its top.
 */
class RootPostTask(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            8 -> (target as IapTest3LifeTimeDiscountActivity).binding.scrollView.fullScroll(View.FOCUS_UP)
        }
    }
}

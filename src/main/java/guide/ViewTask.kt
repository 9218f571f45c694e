package guide

import speedometer.gpsspeedometer.gps.odometer.speed.view.ADHomeBannerLayoutView
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADHomeBannerLayoutView.Companion.showWithAnimation

/**
 * Work posted to the UI thread for a view of the main screen; kind picks the work. Kind 0 slides
 * the home banner in.
 */
class ViewTask(private val view: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (view as ADHomeBannerLayoutView).showWithAnimation()
        }
    }
}

package app.coroutines3

import app.map.GpsCountModel
import kotlinx.coroutines.flow.FlowCollector
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class GpsStatusCollector(private val activity: MainActivity) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // -2 and 0 zero the shown count and hide the banner, and 1 lets the weak-signal tip show;
        // any other value is ignored.
        when(value) {
            -2, 0 -> {
                activity.gpsStatusView?.let {
                    it.updateGpsCount(GpsCountModel(0, 0, true))
                }
                activity.bannerReady = false
                activity.dismissWeakSignal()
            }
            1 -> {
                activity.bannerReady = true
            }
        }
    }
}

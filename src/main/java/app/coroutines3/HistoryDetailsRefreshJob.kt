package app.coroutines3

import app.history.HistoryRecord
import app.location3.MapUtils
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

class HistoryDetailsRefreshJob(private val details: HistoryRecord, private val activity: HistoryDetailsActivity) {
    suspend operator fun invoke() {
        // Reads the unit setting at bind time, so a later change needs a rebind.
        activity.historySpeedDistanceView.setData(AppUtils.settings.speedAndDistanceUnit, details)
        activity.historyDetailsAddressView.bindAddress(details)

        // The bearing is applied via the header's message queue; a null header view means it is
        // never applied.
        activity.tvHeader?.post(BearingPostRunnable(activity, details, bearingOf(details)))
    }

    companion object {
        /** The stored heading of the trip, or the one of its route when none is stored. */
        fun bearingOf(details: HistoryRecord): Float {
            // A missing or zero stored bearing is replaced by one computed from the route (0 when
            // the route has fewer than two points).
            return if (details.bearing != null && details.bearing != 0f) {
                details.bearing!!
            } else if (details.route.size > 1) {
                MapUtils.bearingOfRoute(details.route.toList())
            } else {
                0f
            }
        }
    }
}

package app.coroutines3

import app.history.HistoryRecord
import app.location3.MapUtils
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

class HistoryDetailsRefreshJob(private val details: HistoryRecord, private val activity: HistoryDetailsActivity) {
    suspend operator fun invoke() {
        // Reads the unit setting at bind time, so a later change needs a rebind.
        activity.historySpeedDistanceView.bind(AppUtils.settings.speedAndDistanceUnit, details)
        activity.historyDetailsAddressView.bindAddress(details)

        // A missing or zero stored bearing is replaced by one computed from the route
        val bearing = if (details.bearing != null && details.bearing != 0f) {
            details.bearing!!
        } else {
            MapUtils.bearingOfRoute(details.route.toList())
        }

        // The bearing is applied via the header's message queue; a null header view means it is
        // never applied.
        activity.headerView?.post(BearingPostRunnable(activity, details, bearing))
    }
}

package app.coroutines3

import app.history.HistoryRecord
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

/**
 * Posted by HistoryDetailsRefreshJob: shows the trip's start and end and turns the camera to its
 * bearing, once the map is ready (before that HistoryDetailsMapCallback does it).
 */
class BearingPostRunnable(
    private val activity: HistoryDetailsActivity,
    private val details: HistoryRecord,
    private val bearing: Float
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        val map = activity.googleMap ?: return
        HistoryDetailsMapCallback.showRoute(activity, map, details, bearing)
    }
}

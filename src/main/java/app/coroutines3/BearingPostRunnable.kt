package app.coroutines3

import androidx.lifecycle.lifecycleScope
import app.history.HistoryRecord
import kotlinx.coroutines.launch
import speed.alert.showDetailsMapBounds
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

/**
 * Posted by HistoryDetailsRefreshJob (and run by HistoryDetailsMapCallback when the map comes
 * later): shows the trip's start marker, turned to bearing, and end marker and fits the camera to
 * them through the screen's MapOperator. Without a map or a MapOperator nothing is drawn.
 */
class BearingPostRunnable(
    private val activity: HistoryDetailsActivity,
    private val details: HistoryRecord,
    private val bearing: Float
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        val manager = activity.adManager?.takeIf { it.hasMap() }?.defaultHelper ?: return
        // CompleteStartEndLatLngJob may not have stored the ends yet: they are the route's ends.
        val start = details.startLatLng ?: details.route.firstOrNull() ?: return
        val end = details.endLatLng ?: details.route.lastOrNull() ?: return
        val mapView = activity.supportFragmentManager.findFragmentById(R.id.map)?.view
        activity.lifecycleScope.launch {
            showDetailsMapBounds(manager, start, end, mapView?.width ?: 0, mapView?.height ?: 0, bearing)
        }
    }
}

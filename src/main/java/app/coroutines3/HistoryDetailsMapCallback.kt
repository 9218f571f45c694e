package app.coroutines3

import androidx.lifecycle.lifecycleScope
import app.logging.Logger
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

/**
 * The map of the trip details screen. When the map is ready it is handed to the screen's
 * MapOperator; if the trip has already been read from the database, its route, start and end
 * markers and camera are drawn at once, otherwise onMapReadySuspend2 draws them once it has the
 * record. Without a MapOperator (no location permission) nothing is drawn.
 */
class HistoryDetailsMapCallback(private val activity: HistoryDetailsActivity) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        try {
            map.uiSettings.isMapToolbarEnabled = false
            map.uiSettings.isZoomControlsEnabled = false
        } catch (e: Exception) {
            Logger.tag("HistoryDetailsMapCallback")
            Logger.debug("onMapReady settings: $e")
        }
        activity.adManager?.setMap(map)
        val record = activity.loadedRecord ?: return
        activity.lifecycleScope.launch { CompleteAndRefreshJob(activity, record).invoke() }
        BearingPostRunnable(activity, record, HistoryDetailsRefreshJob.bearingOf(record)).run()
    }
}

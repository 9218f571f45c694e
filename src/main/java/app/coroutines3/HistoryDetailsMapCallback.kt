package app.coroutines3

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.history.HistoryRecord
import app.location3.MapUtils
import app.logging.Logger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

/**
 * The map of the trip details screen. When the map is ready it is handed to the screen's
 * MapOperator; if the trip has already been read from the database, its route, start and end
 * markers and camera are drawn at once, otherwise onMapReadySuspend2 draws them once it has the
 * record.
 */
class HistoryDetailsMapCallback(private val activity: HistoryDetailsActivity) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        activity.googleMap = map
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
        showRoute(activity, map, record, bearingOf(record))
    }

    companion object {
        /** The stored heading of the trip, or the one of its first two points when none is stored. */
        fun bearingOf(record: HistoryRecord): Float {
            val stored = record.bearing
            if (stored != null && stored != 0f) return stored
            val route = record.route
            return if (route.size > 1) MapUtils.bearingOfRoute(route) else 0f
        }

        /**
         * Draws the start and end markers and moves the camera over the whole trip, turned to
         * bearing. The route lines are drawn by the MapOperator (CompleteAndRefreshJob); without one
         * (no location permission) they are drawn here. Earlier overlays of this screen are removed
         * first.
         */
        fun showRoute(activity: HistoryDetailsActivity, map: GoogleMap, record: HistoryRecord, bearing: Float) {
            try {
                for (overlay in activity.routeOverlays) {
                    when (overlay) {
                        is Marker -> overlay.remove()
                        is Polyline -> overlay.remove()
                    }
                }
                activity.routeOverlays.clear()

                val points = ArrayList<LatLng>()
                for (segment in record.segments) points.addAll(segment)
                val start = record.startLatLng ?: points.firstOrNull()
                val end = record.endLatLng ?: points.lastOrNull()

                if (activity.adManager == null) {
                    val color = ContextCompat.getColor(activity, R.color.colorPolyLine)
                    val width = activity.resources.getDimension(R.dimen.polyline_width)
                    for (segment in record.segments) {
                        if (segment.size < 2) continue
                        activity.routeOverlays.add(
                            map.addPolyline(PolylineOptions().addAll(segment).color(color).width(width).geodesic(true))
                        )
                    }
                }
                start?.let {
                    map.addMarker(
                        MarkerOptions().position(it).anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_start))
                    )?.let { marker -> activity.routeOverlays.add(marker) }
                }
                end?.let {
                    map.addMarker(
                        MarkerOptions().position(it).anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_end))
                    )?.let { marker -> activity.routeOverlays.add(marker) }
                }

                val all = ArrayList(points)
                start?.let { all.add(it) }
                end?.let { all.add(it) }
                if (all.isEmpty()) return
                val builder = LatLngBounds.Builder()
                for (point in all) builder.include(point)
                val bounds = builder.build()
                val padding = activity.resources.getDimensionPixelOffset(R.dimen.history_route_padding)
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
                if (bearing != 0f) {
                    map.moveCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition.Builder(map.cameraPosition).bearing(bearing).build()
                        )
                    )
                }
            } catch (e: Exception) {
                // newLatLngBounds throws while the map has no size yet.
                Logger.tag("HistoryDetailsMapCallback")
                Logger.debug("showRoute: $e")
            }
        }
    }
}

package speedometer.gpsspeedometer.gps.odometer.speed.view.map

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLngBounds
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * The map background of one history row: a lite-mode map that shows the area of the trip
 * (bounds). map is null until the map is ready, and stays null where Play services are missing.
 */
class HistoryItemMapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var map: GoogleMap? = null
        private set

    /** The area to show; applied when the map becomes ready. */
    var bounds: LatLngBounds? = null

    /** Space kept around the route, in pixels. */
    val routePadding: Int = resources.getDimensionPixelOffset(R.dimen.history_route_padding)

    private var mapView: MapView? = null

    init {
        try {
            val options = GoogleMapOptions().liteMode(true).mapToolbarEnabled(false)
            val view = MapView(context, options)
            view.isClickable = false
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            view.onCreate(null)
            view.getMapAsync { googleMap ->
                map = googleMap
                googleMap.uiSettings.isMapToolbarEnabled = false
                showBounds()
            }
            mapView = view
        } catch (e: Throwable) {
            AppLogger.tag("HistoryItemMapView")
            AppLogger.log("map unavailable: ${e.message}")
        }
    }

    private fun showBounds() {
        val googleMap = map ?: return
        val area = bounds ?: return
        try {
            if (width > 0 && height > 0) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(area, width, height, routePadding / 2))
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(area, 10))
            }
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        } catch (e: Exception) {
            AppLogger.tag("HistoryItemMapView")
            AppLogger.log("showBounds: ${e.message}")
        }
    }

    /** Removes what the map shows: the row has no route. */
    fun clearRoute() {
        bounds = null
        map?.let {
            try {
                it.clear()
                it.mapType = GoogleMap.MAP_TYPE_NONE
            } catch (e: Exception) {
                AppLogger.tag("HistoryItemMapView")
                AppLogger.log("clearRoute: ${e.message}")
            }
        }
    }
}

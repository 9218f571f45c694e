package app.location

import android.location.Location
import app.history.HistoryRecord
import app.location2.LatLngRequest
import app.map.GpsCountModel
import app.map.LocationSessionData
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The live state of the recording session, shared by the service, the screens, the widgets and
 * the notification. LocationSessionManager reads and writes the same flows and trip.
 *
 * activeIndexFlow holds the session state: -1/0 idle, 1 recording, 2 paused, 3 recording
 * again after a pause.
 */
object LocationSessionState {

    /** Latest fix from any source, recording or not. */
    @JvmField
    val lastLocationFlow = MutableStateFlow<Location?>(null)

    /** Session state, see the class comment. */
    @JvmField
    val activeIndexFlow = MutableStateFlow(-1)

    /** Latest fix that was added to the recorded route (only while recording). */
    @JvmField
    val lastRouteFlow = MutableStateFlow<Location?>(null)

    /** Seconds recorded in the current trip, published by the timer every second. */
    @JvmField
    val elapsedTimeFlow = MutableStateFlow(0L)

    /** Satellite counts of the GNSS status; null when no trip or no status yet. */
    @JvmField
    val mapTrackFlow = MutableStateFlow<GpsCountModel?>(null)

    /** The trip being recorded, null when idle. */
    @JvmField
    @Volatile
    var currentTrip: LocationSessionData? = null

    /** The session state under the names some callers use. */
    val trackingState: MutableStateFlow<Int>
        get() = activeIndexFlow
    val sessionState: MutableStateFlow<Int>
        get() = activeIndexFlow
    val activeIndex: MutableStateFlow<Int>
        get() = activeIndexFlow

    /** Route points under the name the map page uses. */
    val routePointFlow: MutableStateFlow<Location?>
        get() = lastRouteFlow

    /** Builds the list record of a stored row. */
    @JvmStatic
    fun toMapRecord(entity: LatLngRequest): HistoryRecord = LocationSessionManager.toMapRecord(entity)

    /** "lat,lng|lat,lng" for the start and end point, or null when one is missing. */
    @JvmStatic
    fun formatLatLngPair(start: LatLng?, end: LatLng?): String? =
        LocationSessionManager.formatLatLngPair(start, end)
}

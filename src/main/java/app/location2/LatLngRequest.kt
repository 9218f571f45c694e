package app.location2

import android.util.Log
import app.location3.PathEncoder
import app.map.LocationSessionData
import app.util.AppUtils
import com.google.android.gms.maps.model.LatLng

/**
 * One row of the locationdata table (24 columns). Speeds are m/s, distance metres, duration
 * seconds, dates epoch milliseconds. latLngEncodedData is the route in PathEncoder's format,
 * startEndLatLng is "lat,lng|lat,lng", tmpString1 is the move mode (MoveModeEnum.mode) and
 * showMapTrack the map-track setting when the trip was saved. routes holds the decoded route
 * and is not a column.
 */
class LatLngRequest {
    @JvmField var id: Int = 0
    @JvmField var duration: Long = 0L
    @JvmField var distance: Float = 0f
    @JvmField var startDateTime: Long = 0L
    @JvmField var endDateTime: Long = 0L
    @JvmField var maxSpeed: Float = 0f
    @JvmField var showMapTrack: Boolean = false
    @JvmField var averageSpeed: Float = 0f
    @JvmField var startAddress: String? = null
    @JvmField var endAddress: String? = null
    @JvmField var latLngEncodedData: String? = null
    @JvmField var startEndLatLng: String? = null
    @JvmField var snapshotPath: String? = null
    @JvmField var startDegree: Float? = null
    @JvmField var tmpString1: String? = null
    @JvmField var tmpString2: String? = null
    @JvmField var tmpString3: String? = null
    @JvmField var tmpString4: String? = null
    @JvmField var tmpString5: String? = null
    @JvmField var tmpString6: String? = null
    @JvmField var tmpString7: String? = null
    @JvmField var tmpLong1: Long = 0L
    @JvmField var tmpLong2: Long = 0L
    @JvmField var tmpLong3: Long = 0L

    /** Decoded route segments; null until decoded or gathered. Not stored. */
    @JvmField var routes: ArrayList<ArrayList<LatLng>>? = null

    /** Why the last write of this row failed; null when none. Not stored. */
    @JvmField var insertErrorType: String? = null

    /** Number of sessions gathered into this row by request(). Not stored. */
    private var sessionCount = 0

    /** Other names callers use for the same columns. */
    var type: Int
        get() = id
        set(value) {
            id = value
        }
    var encodedPath: String?
        get() = latLngEncodedData
        set(value) {
            latLngEncodedData = value
        }
    var path: String?
        get() = latLngEncodedData
        set(value) {
            latLngEncodedData = value
        }
    var latLng: String?
        get() = startEndLatLng
        set(value) {
            startEndLatLng = value
        }
    var mode: String?
        get() = tmpString1
        set(value) {
            tmpString1 = value
        }
    var settingsValue: Boolean
        get() = showMapTrack
        set(value) {
            showMapTrack = value
        }
    var latLngList: ArrayList<ArrayList<LatLng>>?
        get() = routes
        set(value) {
            routes = value
        }
    var segments: ArrayList<ArrayList<LatLng>>?
        get() = routes
        set(value) {
            routes = value
        }

    /**
     * Adds one recorded session to this row. The first session fills every column; each later
     * one extends the route, adds its distance and duration, keeps the earliest start and the
     * latest end, and the higher maximum speed. The route text and the start/end pair are
     * rebuilt each time, so the row can be written after any call.
     */
    fun request(session: LocationSessionData) {
        val sessionSeconds =
            if (session.endElapsedRealtime > 0 && session.startElapsedRealtime > 0) {
                session.duration + Math.round((session.endElapsedRealtime - session.startElapsedRealtime) / 1000.0)
            } else {
                session.duration
            }
        val gathered = routes ?: ArrayList()
        for (segment in session.latLngList) {
            if (segment.isNotEmpty()) gathered.add(ArrayList(segment))
        }
        routes = gathered
        if (sessionCount == 0) {
            startDateTime = session.startDateTime
            endDateTime = session.endDateTime
            distance = session.distance
            duration = sessionSeconds
            maxSpeed = session.maxSpeed
            averageSpeed = session.averageSpeed
            startAddress = session.startAddress
            endAddress = session.endAddress
            startDegree = session.startDegree
            showMapTrack = AppUtils.settings.speedSoundAlertEnabled
            tmpString1 = AppUtils.settings.speedAlertMode.mode
        } else {
            if (session.startDateTime in 1 until startDateTime) {
                startDateTime = session.startDateTime
                startAddress = session.startAddress
            }
            if (session.endDateTime > endDateTime) {
                endDateTime = session.endDateTime
                endAddress = session.endAddress
            }
            distance += session.distance
            duration += sessionSeconds
            maxSpeed = maxOf(maxSpeed, session.maxSpeed)
            averageSpeed = if (duration > 0) distance / duration else averageSpeed
        }
        sessionCount++
        val start = session.startLatLng.takeIf { sessionCount == 1 } ?: firstPoint()
        val end = session.endLatLng ?: lastPoint()
        fillRoute(null, start, end)
    }

    /**
     * Rebuilds the route columns of the sessions gathered so far. range is the span of sessions
     * (counted from 1 in the run) this row covers and is only logged. A given encoded text is
     * stored as it is instead of encoding routes.
     */
    fun calculatedRouteData(range: IntRange, encoded: String?) {
        Log.d(TAG, "calculatedRouteData sessions $range gathered $sessionCount")
        fillRoute(encoded, null, null)
    }

    private fun fillRoute(encoded: String?, start: LatLng?, end: LatLng?) {
        val segments = routes ?: ArrayList()
        latLngEncodedData = encoded ?: PathEncoder.encode(segments)
        val from = start ?: firstPoint()
        val to = end ?: lastPoint()
        if (from != null && to != null) {
            startEndLatLng = "${from.latitude},${from.longitude}|${to.latitude},${to.longitude}"
        }
    }

    private fun firstPoint(): LatLng? = routes?.firstOrNull { it.isNotEmpty() }?.first()

    private fun lastPoint(): LatLng? = routes?.lastOrNull { it.isNotEmpty() }?.last()

    private companion object {
        const val TAG = "LatLngRequest"
    }
}

/*
 * Holds the shared trip state and converts stored trips into display records. The flow fields and
 * currentTrip are aliases of LocationSessionState, so writes here are seen by every reader of that
 * object. startNewTrip creates the active LocationSessionData and loads the lifetime mileage.
 * toMapRecord turns a stored LatLngRequest row into a HistoryRecord, using parseLatLng to read the
 * "lat,lng|lat,lng" string that formatLatLngPair writes.
 */
package app.location

import android.location.Location
import android.os.SystemClock
import app.datastore2.AppPreferences
import app.history.HistoryRecord
import app.location2.LatLngRequest as LocationData
import app.location3.PathEncoder
import app.map.GpsCountModel
import app.map.LocationSessionData
import app.settings.AppSettings
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow
import java.text.SimpleDateFormat
import java.util.regex.Pattern
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

object LocationSessionManager {

    // The flows and the trip are LocationSessionState's; these names reach the same objects.
    @JvmField
    val lastLocationFlow: MutableStateFlow<Location?> = LocationSessionState.lastLocationFlow
    @JvmField
    val activeIndexFlow: MutableStateFlow<Int> = LocationSessionState.activeIndexFlow
    @JvmField
    val lastRouteFlow: MutableStateFlow<Location?> = LocationSessionState.lastRouteFlow
    /** The recorded-route location, the same flow as lastRouteFlow. */
    @JvmField
    val locationState: MutableStateFlow<Location?> = LocationSessionState.lastRouteFlow
    @JvmField
    val elapsedTimeFlow: MutableStateFlow<Long> = LocationSessionState.elapsedTimeFlow
    @JvmField
    val mapTrackFlow: MutableStateFlow<GpsCountModel?> = LocationSessionState.mapTrackFlow
    var currentTrip: LocationSessionData?
        get() = LocationSessionState.currentTrip
        set(value) {
            LocationSessionState.currentTrip = value
        }
    /**
     * Lifetime distance read from preferences when a trip starts; MileageUpdateCoroutine adds to
     * this value when saving but does not write the sum back here.
     */
    @JvmField
    var totalMileage = 0f

    @JvmStatic
    fun toMapRecord(locationData: LocationData): HistoryRecord {
        val historyRecord = HistoryRecord().apply {
            id = locationData.id
            locationData.segments?.also { segments ->
                for (list in segments) {
                    this.segments.add(list)
                }
            }
            avgSpeed = locationData.averageSpeed
            distance = locationData.distance
            duration = locationData.duration
            maxSpeed = locationData.maxSpeed
            // The formats use the device's default locale and time zone, so the same row can show
            // different clock times on another device.
            clockStartTime = try {
                SimpleDateFormat("HH:mm").format(locationData.startDateTime)
            } catch (e: Exception) {
                locationData.startDateTime.toString()
            }
            clockEndTime = try {
                SimpleDateFormat("HH:mm").format(locationData.endDateTime)
            } catch (e: Exception) {
                locationData.endDateTime.toString()
            }
            dateLabel = try {
                SimpleDateFormat("MMM d, yyyy").format(locationData.startDateTime)
            } catch (e: Exception) {
                locationData.startDateTime.toString()
            }
            startAddress = locationData.startAddress
            endAddress = locationData.endAddress
            startTime = locationData.startDateTime
            endTime = locationData.endDateTime
            segments = PathEncoder.decode(locationData.latLngEncodedData)
            showMapTrack = locationData.showMapTrack
            snapshotPath = locationData.snapshotPath
            bearing = locationData.startDegree
            val coordinatesStr = locationData.startEndLatLng
            var parsedCoords: Array<LatLng>? = null
            if (coordinatesStr != null) {
                val trimmed = coordinatesStr as CharSequence
                if (!trimmed.isBlank()) {
                    // The pipe is escaped because the pattern is a regex, where a bare | would be
                    // an empty alternation.
                    val separator = Pattern.compile("\\|")
                    val matcher = separator.matcher(coordinatesStr as CharSequence)
                    // Stored as "lat,lng|lat,lng" for the start and end point
                    val parts: List<String> = if (!matcher.find()) {
                        listOf(coordinatesStr.toString())
                    } else {
                        val items = ArrayList<String>(10)
                        var startIndex = 0
                        // Manual split: for "1.5,2.5|3.5,4.5" the loop adds "1.5,2.5" and the tail
                        // after the last match adds "3.5,4.5"; a trailing "|" yields an empty last
                        // part, which parseLatLng turns into null.
                        do {
                            items.add(trimmed.subSequence(startIndex, matcher.start()).toString())
                            startIndex = matcher.end()
                        } while (matcher.find())
                        items.add(trimmed.subSequence(startIndex, trimmed.length).toString())
                        items
                    }
                    // Anything other than exactly two parts, such as "a|b|c", leaves both points
                    // unset.
                    if (parts.size == 2) {
                        val firstPair = parseLatLng(parts[0])
                        val secondPair = parseLatLng(parts[1])
                        if (firstPair != null && secondPair != null) {
                            parsedCoords = arrayOf(firstPair, secondPair)
                        }
                    }
                }
            }
            if (parsedCoords != null && parsedCoords.size == 2) {
                startLatLng = parsedCoords[0]
                endLatLng = parsedCoords[1]
            }
            // A null or empty stored mode defaults to driving.
            moveMode = locationData.tmpString1?.takeIf { value ->
                value.isNotEmpty()
            } ?: MoveModeEnum.Driving.mode
        }
        return historyRecord
    }

    @JvmStatic
    fun formatLatLngPair(pointA: LatLng?, pointB: LatLng?): String? {
        if (pointA != null && pointB != null) {
            val latStrA = pointA.latitude
            val lngStrA = pointA.longitude
            val latStrB = pointB.latitude
            val lngStrB = pointB.longitude
            val sb = StringBuilder()
            sb.append(latStrA)
            sb.append(',')
            sb.append(lngStrA)
            sb.append('|')
            sb.append(latStrB)
            sb.append(',')
            sb.append(lngStrB)
            return sb.toString()
        }
        return null
    }

    @JvmStatic
    fun startNewTrip() {
        val session = LocationSessionData()
        session.startElapsedRealtime = SystemClock.elapsedRealtime()
        session.startDateTime = System.currentTimeMillis()
        
        val tripSegments = ArrayList<LatLng>()
        ((session.latLngList))!!.add(tripSegments)
        
        ((session.distanceList))!!.add(0f)
        
        currentTrip = session
        mapTrackFlow.value = GpsCountModel(0, 0, true)
        
        // Refreshes totalMileage from the stored lifetime total, which is the base that
        // MileageUpdateCoroutine adds to.
        totalMileage = AppPreferences.instance.getFloat(AppSettings.instance.totalMileageKey)
    }

    /** Opens a new trip; the caller then sets the state to recording. */
    @JvmStatic
    fun startTrip() = startNewTrip()

    @JvmStatic
    fun parseLatLng(coordinateStr: String?): LatLng? {
        if (coordinateStr != null) {
            val emptyCheck = coordinateStr as CharSequence
            if (!emptyCheck.isBlank()) {
                val components = coordinateStr.split(",")
                val doubleList = ArrayList<Double>(components.size)
                for (item in components) {
                    doubleList.add(java.lang.Double.parseDouble(item))
                }
                if (doubleList.size == 2) {
                    return LatLng(doubleList[0], doubleList[1])
                }
            }
        }
        return null
    }
}

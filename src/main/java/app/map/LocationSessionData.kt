/*
 * Mutable record of one tracking session: distance, start and end times, speeds, route segments,
 * addresses and endpoints. As a data class, its equals and hashCode cover every constructor field,
 * including the mutable lists, so both change as the session is updated.
 */
package app.map

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import speed.alert.EncodeManager
import java.util.ArrayList

data class LocationSessionData(
    var distance: Float = 0f,
    var startDateTime: Long = 0L,
    var endDateTime: Long = 0L,
    var maxSpeed: Float = 0f,
    var averageSpeed: Float = 0f,
    val latLngList: ArrayList<ArrayList<LatLng>> = ArrayList(),
    val distanceList: ArrayList<Float> = ArrayList(),
    var currentSpeed: Float = 0f,
    var duration: Long = 0L,
    var startElapsedRealtime: Long = -1L,
    var endElapsedRealtime: Long = 0L,
    var currentLocation: Location? = null,
    var startAddress: String? = "",
    var endAddress: String? = "",
    val encodeManager: EncodeManager = EncodeManager().apply {
        /**
         * Default arguments are evaluated per construction, so every instance gets its own
         * EncodeManager and buffer.
         */
        encodedBuffer = StringBuffer()
    },
    var startLatLng: LatLng? = null,
    var endLatLng: LatLng? = null,
    var startDegree: Float = 0f,
) {
    /** The route segments under the name the map page uses; the same list as latLngList. */
    val pathSegments: ArrayList<ArrayList<LatLng>>
        get() = latLngList
}

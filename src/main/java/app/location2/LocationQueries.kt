package app.location2

import android.location.Location
import androidx.sqlite.SQLiteConnection
import app.location3.PathEncoder
import app.map.LocationSessionData
import com.google.android.gms.maps.model.LatLng

/*
 * The query bodies LocationRepositoryImpl runs on a Room connection. Each takes the connection
 * and returns what its repository function returns.
 */

/** Every row, newest first, read page by page through LocationPageQuery. */
class CountRowsFunctionRfb : (SQLiteConnection) -> List<LatLngRequest> {
    override fun invoke(connection: SQLiteConnection): List<LatLngRequest> {
        val rows = ArrayList<LatLngRequest>()
        do {
            @Suppress("UNCHECKED_CAST")
            val page = LocationPageQuery(rows.size).invoke(connection) as List<LatLngRequest>
            rows.addAll(page)
        } while (page.size == 10)
        return rows
    }
}

/**
 * The row at offset counted from the newest (0 is the newest), as a session with its route
 * decoded; null when there is no such row.
 */
class BaseHubRfb(private val offset: Int) : (SQLiteConnection) -> LocationSessionData? {
    override fun invoke(connection: SQLiteConnection): LocationSessionData? {
        val row = (LocationPageQuery(offset).invoke(connection) as List<*>).firstOrNull() as LatLngRequest?
            ?: return null
        val session = LocationSessionData(
            distance = row.distance,
            startDateTime = row.startDateTime,
            endDateTime = row.endDateTime,
            maxSpeed = row.maxSpeed,
            averageSpeed = row.averageSpeed,
            duration = row.duration,
            startAddress = row.startAddress,
            endAddress = row.endAddress,
            startDegree = row.startDegree ?: 0f,
        )
        session.latLngList.addAll(PathEncoder.decode(row.latLngEncodedData))
        // Per-segment lengths in metres, measured along the decoded points.
        for (segment in session.latLngList) {
            var length = 0f
            val result = FloatArray(1)
            for (i in 1 until segment.size) {
                Location.distanceBetween(
                    segment[i - 1].latitude, segment[i - 1].longitude,
                    segment[i].latitude, segment[i].longitude, result
                )
                length += result[0]
            }
            session.distanceList.add(length)
        }
        val ends = row.startEndLatLng?.split("|")
        if (ends != null && ends.size == 2) {
            session.startLatLng = parsePoint(ends[0])
            session.endLatLng = parsePoint(ends[1])
        }
        return session
    }

    private fun parsePoint(text: String): LatLng? {
        val parts = text.split(",")
        if (parts.size != 2) return null
        val lat = parts[0].trim().toDoubleOrNull() ?: return null
        val lng = parts[1].trim().toDoubleOrNull() ?: return null
        return LatLng(lat, lng)
    }
}

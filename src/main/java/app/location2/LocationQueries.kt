package app.location2

import android.location.Location
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.location3.PathEncoder
import app.map.LocationSessionData
import com.google.android.gms.maps.model.LatLng

/*
 * The query bodies LocationRepositoryImpl runs on a Room connection. Each takes the connection
 * and returns what its repository function returns.
 */

/** Every row, newest first. */
class CountRowsFunctionRfb : (SQLiteConnection) -> List<LatLngRequest> {
    override fun invoke(connection: SQLiteConnection): List<LatLngRequest> =
        LocationRows.queryAll(connection, "SELECT * FROM locationdata ORDER BY ID DESC")
}

/**
 * The row at offset counted from the newest (0 is the newest), as a session with its route
 * decoded; null when there is no such row.
 */
class BaseHubRfb(private val offset: Int) : (SQLiteConnection) -> LocationSessionData? {
    override fun invoke(connection: SQLiteConnection): LocationSessionData? {
        val row = LocationRows.queryFirst(
            connection,
            "SELECT * FROM locationdata ORDER BY ID DESC LIMIT 1 OFFSET ?",
            offset.toLong()
        ) ?: return null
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

/** The row with the given id; throws NoSuchElementException when there is none. */
class SomeClassRfb(private val locationId: Int) : (SQLiteConnection) -> LatLngRequest {
    override fun invoke(connection: SQLiteConnection): LatLngRequest =
        LocationRows.queryFirst(connection, "SELECT * FROM locationdata WHERE ID ==?", locationId.toLong())
            ?: throw NoSuchElementException("no locationdata row with id $locationId")
}

/** Sets both addresses and the start/end pair of one row; returns the rows changed. */
class LocationPageChangeListener(
    private val startAddress: String?,
    private val endAddress: String?,
    private val startEndLatLng: String?,
    private val locationId: Int,
) : (SQLiteConnection) -> Int {
    override fun invoke(connection: SQLiteConnection): Int {
        val statement = connection.prepare(
            "UPDATE locationdata SET startAddress = ?, endAddress= ?, startEndLatLng = ? WHERE id ==?"
        )
        try {
            bindText(statement, 1, startAddress)
            bindText(statement, 2, endAddress)
            bindText(statement, 3, startEndLatLng)
            statement.bindLong(4, locationId.toLong())
            statement.step()
        } finally {
            statement.close()
        }
        return getTotalChangedRows(connection)
    }
}

/** Sets both addresses of one row; returns the rows changed. */
class BaseSpeedLimitLine(
    private val locationId: Int,
    private val startAddress: String?,
    private val endAddress: String?,
) : (SQLiteConnection) -> Int {
    override fun invoke(connection: SQLiteConnection): Int {
        val statement = connection.prepare("UPDATE locationdata SET startAddress = ?, endAddress= ? WHERE id ==?")
        try {
            bindText(statement, 1, startAddress)
            bindText(statement, 2, endAddress)
            statement.bindLong(3, locationId.toLong())
            statement.step()
        } finally {
            statement.close()
        }
        return getTotalChangedRows(connection)
    }
}

/** A null text binds SQL NULL. */
private fun bindText(statement: androidx.sqlite.SQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
}

package app.location2

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Reads locationdata rows into LatLngRequest. Columns are found by name, so any select list
 * that names the 24 columns can be read.
 */
object LocationRows {
    /** Runs sql with the given long arguments (bound 1, 2, …) and reads every row. */
    @JvmStatic
    fun queryAll(connection: SQLiteConnection, sql: String, vararg args: Long): List<LatLngRequest> {
        val statement = connection.prepare(sql)
        try {
            args.forEachIndexed { i, value -> statement.bindLong(i + 1, value) }
            val columns = Columns(statement)
            val rows = ArrayList<LatLngRequest>()
            while (statement.step()) {
                rows.add(columns.read(statement))
            }
            return rows
        } finally {
            statement.close()
        }
    }

    /** Like queryAll, but reads only the first row; null when there is none. */
    @JvmStatic
    fun queryFirst(connection: SQLiteConnection, sql: String, vararg args: Long): LatLngRequest? {
        val statement = connection.prepare(sql)
        try {
            args.forEachIndexed { i, value -> statement.bindLong(i + 1, value) }
            val columns = Columns(statement)
            return if (statement.step()) columns.read(statement) else null
        } finally {
            statement.close()
        }
    }

    private class Columns(statement: SQLiteStatement) {
        val id = getColumnIndexOrThrow(statement, "id")
        val duration = getColumnIndexOrThrow(statement, "duration")
        val distance = getColumnIndexOrThrow(statement, "distance")
        val startDateTime = getColumnIndexOrThrow(statement, "startDateTime")
        val endDateTime = getColumnIndexOrThrow(statement, "endDateTime")
        val maxSpeed = getColumnIndexOrThrow(statement, "maxSpeed")
        val showMapTrack = getColumnIndexOrThrow(statement, "showMapTrack")
        val averageSpeed = getColumnIndexOrThrow(statement, "averageSpeed")
        val startAddress = getColumnIndexOrThrow(statement, "startAddress")
        val endAddress = getColumnIndexOrThrow(statement, "endAddress")
        val latLngEncodedData = getColumnIndexOrThrow(statement, "latLngEncodedData")
        val startEndLatLng = getColumnIndexOrThrow(statement, "startEndLatLng")
        val snapshotPath = getColumnIndexOrThrow(statement, "snapshotPath")
        val startDegree = getColumnIndexOrThrow(statement, "startDegree")
        val tmpStrings = IntArray(7) { getColumnIndexOrThrow(statement, "tmpString${it + 1}") }
        val tmpLong1 = getColumnIndexOrThrow(statement, "tmpLong1")
        val tmpLong2 = getColumnIndexOrThrow(statement, "tmpLong2")
        val tmpLong3 = getColumnIndexOrThrow(statement, "tmpLong3")

        fun read(s: SQLiteStatement): LatLngRequest {
            val row = LatLngRequest()
            row.id = s.getLong(id).toInt()
            row.duration = s.getLong(duration)
            row.distance = s.getDouble(distance).toFloat()
            row.startDateTime = s.getLong(startDateTime)
            row.endDateTime = s.getLong(endDateTime)
            row.maxSpeed = s.getDouble(maxSpeed).toFloat()
            row.showMapTrack = s.getLong(showMapTrack) != 0L
            row.averageSpeed = s.getDouble(averageSpeed).toFloat()
            row.startAddress = text(s, startAddress)
            row.endAddress = text(s, endAddress)
            row.latLngEncodedData = text(s, latLngEncodedData)
            row.startEndLatLng = text(s, startEndLatLng)
            row.snapshotPath = text(s, snapshotPath)
            row.startDegree = if (s.isNull(startDegree)) null else s.getDouble(startDegree).toFloat()
            row.tmpString1 = text(s, tmpStrings[0])
            row.tmpString2 = text(s, tmpStrings[1])
            row.tmpString3 = text(s, tmpStrings[2])
            row.tmpString4 = text(s, tmpStrings[3])
            row.tmpString5 = text(s, tmpStrings[4])
            row.tmpString6 = text(s, tmpStrings[5])
            row.tmpString7 = text(s, tmpStrings[6])
            row.tmpLong1 = s.getLong(tmpLong1)
            row.tmpLong2 = s.getLong(tmpLong2)
            row.tmpLong3 = s.getLong(tmpLong3)
            return row
        }

        private fun text(s: SQLiteStatement, index: Int): String? = if (s.isNull(index)) null else s.getText(index)
    }
}

/*
 * Writes one trip record into a prepared insert, placeholder by placeholder. bind picks the
 * binding by kind and throws for any kind other than 1. bindLocation fills indexes 1 to 24 in a
 * fixed order, turning booleans into 1 or 0, floats into doubles, and null text or a null degree
 * into SQL NULL.
 */
package app.adapters

import androidx.sqlite.SQLiteStatement
import app.location2.LatLngRequest

/**
 * Binds entities to insert statements. kind 1 binds a LatLngRequest to the 24 placeholders of
 * the locationdata INSERT, in the column order of InsertLocationAction's SQL; an id of 0 binds
 * 0, which nullif(?, 0) turns into a new row id.
 */
class ViewFinder(val kind: Int) {

    fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            // The cast throws ClassCastException when a kind 1 entity is not a LatLngRequest.
            1 -> bindLocation(statement, entity as LatLngRequest)
            else -> throw IllegalArgumentException("no insert binding for kind $kind")
        }
    }

    private fun bindLocation(statement: SQLiteStatement, row: LatLngRequest) {
        statement.bindLong(1, row.id.toLong())
        statement.bindLong(2, row.duration)
        statement.bindDouble(3, row.distance.toDouble())
        statement.bindLong(4, row.startDateTime)
        statement.bindLong(5, row.endDateTime)
        statement.bindDouble(6, row.maxSpeed.toDouble())
        // SQLite has no boolean type, so the flag is stored as an integer.
        statement.bindLong(7, if (row.showMapTrack) 1L else 0L)
        statement.bindDouble(8, row.averageSpeed.toDouble())
        bindText(statement, 9, row.startAddress)
        bindText(statement, 10, row.endAddress)
        bindText(statement, 11, row.latLngEncodedData)
        bindText(statement, 12, row.startEndLatLng)
        bindText(statement, 13, row.snapshotPath)
        // The degree is read once into a local, so the null check and the bind use the same value.
        // A missing degree becomes NULL, not 0.
        val degree = row.startDegree
        if (degree == null) statement.bindNull(14) else statement.bindDouble(14, degree.toDouble())
        bindText(statement, 15, row.tmpString1)
        bindText(statement, 16, row.tmpString2)
        bindText(statement, 17, row.tmpString3)
        bindText(statement, 18, row.tmpString4)
        bindText(statement, 19, row.tmpString5)
        bindText(statement, 20, row.tmpString6)
        bindText(statement, 21, row.tmpString7)
        statement.bindLong(22, row.tmpLong1)
        statement.bindLong(23, row.tmpLong2)
        statement.bindLong(24, row.tmpLong3)
    }

    private fun bindText(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }
}

package app.dbutil

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

/** Change counts of a Room connection. */
object ZeroDb {
    /** Rows changed by the last INSERT, UPDATE or DELETE on this connection. */
    @JvmStatic
    fun getChangeCount(connection: SQLiteConnection): Int = getTotalChangedRows(connection)
}

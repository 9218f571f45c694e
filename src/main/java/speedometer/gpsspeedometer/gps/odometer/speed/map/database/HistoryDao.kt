package speedometer.gpsspeedometer.gps.odometer.speed.map.database

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.location.LocationTaskDispatcher
import app.location2.LatLngRequest
import app.location2.LocationDbAction
import app.location2.LocationRows
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Reads of the locationdata table for the history screens. */
interface HistoryDao {
    /** PAGE_SIZE rows, newest first, after skipping offset rows. */
    suspend fun getPage(offset: Int): List<LatLngRequest>

    /** The row count, emitted again after each change of the table. */
    fun observeCount(): Flow<Int>

    /** The newest row, or null when the table is empty. */
    suspend fun getLatest(): LatLngRequest?

    companion object {
        const val PAGE_SIZE = 10
    }
}

class HistoryDao_Impl(private val database: RoomDatabase) : HistoryDao {

    override suspend fun getPage(offset: Int): List<LatLngRequest> {
        val query: (SQLiteConnection) -> List<LatLngRequest> = { connection ->
            LocationRows.queryAll(
                connection,
                "SELECT * FROM locationdata ORDER BY ID DESC LIMIT ? OFFSET ?",
                HistoryDao.PAGE_SIZE.toLong(),
                offset.toLong()
            )
        }
        return performSuspending(database, true, false, query)
    }

    override fun observeCount(): Flow<Int> {
        val count: (SQLiteConnection) -> Any? = LocationDbAction(0)
        return createFlow(database, false, arrayOf("locationdata"), count).map { (it as Int?) ?: 0 }
    }

    override suspend fun getLatest(): LatLngRequest? {
        val latest: (SQLiteConnection) -> Any? = LocationTaskDispatcher(1)
        return performSuspending(database, true, false, latest) as LatLngRequest?
    }
}

package speedometer.gpsspeedometer.gps.odometer.speed.map.database

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.location.LocationTaskDispatcher
import app.location2.LatLngRequest
import app.location2.LocationDbAction
import app.location2.LocationPageQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Reads of the locationdata table for the history screens. */
interface HistoryDao {
    /** 10 rows, newest first, after skipping offset rows. */
    suspend fun getPage(offset: Int): List<LatLngRequest>

    /** The row count, emitted again after each change of the table. */
    fun observeCount(): Flow<Int>

    /** The newest row, or null when the table is empty. */
    suspend fun getLatest(): LatLngRequest?
}

class HistoryDao_Impl(private val database: RoomDatabase) : HistoryDao {

    override suspend fun getPage(offset: Int): List<LatLngRequest> {
        @Suppress("UNCHECKED_CAST")
        return performSuspending(database, true, false, LocationPageQuery(offset)) as List<LatLngRequest>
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

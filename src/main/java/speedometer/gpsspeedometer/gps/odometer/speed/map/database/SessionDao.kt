/*
 * Reports how many rows the location table holds by running a counting query once.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.map.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.location2.LocationCountQuery

/** Counts the stored sessions (rows of locationdata). */
interface SessionDao {
    suspend fun countSessions(): Int
}

class SessionDao_Impl(private val database: RoomDatabase) : SessionDao {
    override suspend fun countSessions(): Int {
        // The true argument makes this a read-only call, and a null result is returned as 0.
        return performSuspending(database, true, false, LocationCountQuery()) as Int? ?: 0
    }
}

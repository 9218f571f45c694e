package speedometer.gpsspeedometer.gps.odometer.speed.map.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** Counts the stored sessions (rows of locationdata). */
interface SessionDao {
    suspend fun countSessions(): Int
}

class SessionDao_Impl(private val database: RoomDatabase) : SessionDao {
    override suspend fun countSessions(): Int {
        val count: (SQLiteConnection) -> Int = { connection ->
            val statement = connection.prepare("SELECT COUNT(*) FROM locationdata")
            try {
                if (statement.step() && !statement.isNull(0)) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
        return performSuspending(database, true, false, count)
    }
}

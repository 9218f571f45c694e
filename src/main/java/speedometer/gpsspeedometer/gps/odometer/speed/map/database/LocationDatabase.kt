package speedometer.gpsspeedometer.gps.odometer.speed.map.database

import androidx.room.RoomDatabase
import app.location2.LocationRepository

/**
 * Abstract Room database; callers reach stored locations only through locationRepository().
 */
abstract class LocationDatabase : RoomDatabase() {
    abstract fun locationRepository(): LocationRepository
}

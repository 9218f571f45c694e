package speedometer.gpsspeedometer.gps.odometer.speed.map.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.location2.LocationRepository
import java.io.File

/**
 * Abstract Room database; callers reach stored locations only through locationRepository().
 */
abstract class LocationDatabase : RoomDatabase() {
    abstract fun locationRepository(): LocationRepository

    /** The same repository under the names other callers use. */
    fun locationDao(): LocationRepository = locationRepository()
    fun routeRepository(): LocationRepository = locationRepository()

    /** History list and details: pages, the newest row and the row count. */
    abstract fun historyDao(): HistoryDao

    /** Count of stored sessions. */
    abstract fun sessionDao(): SessionDao

    /** Stores a finished trip. */
    abstract fun tripDao(): TripDao

    companion object {
        /** File name of the database. */
        const val DATABASE_NAME = "LocationDatabase.db"

        @Volatile
        private var instance: LocationDatabase? = null

        /**
         * The one database of the process, opened on the first call; later calls return it
         * whatever they pass. With saveToExternalStorage the file lies in the app's external
         * files folder when that is available, otherwise in the usual database folder.
         */
        @JvmStatic
        fun getDatabase(context: Context, saveToExternalStorage: Boolean): LocationDatabase {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: open(context.applicationContext, saveToExternalStorage).also { instance = it }
            }
        }

        private fun open(context: Context, saveToExternalStorage: Boolean): LocationDatabase {
            val externalDir = if (saveToExternalStorage) context.getExternalFilesDir(null) else null
            val name = if (externalDir != null && (externalDir.isDirectory || externalDir.mkdirs())) {
                File(externalDir, DATABASE_NAME).absolutePath
            } else {
                DATABASE_NAME
            }
            return Room.databaseBuilder(context, LocationDatabase::class.java, name).build()
        }
    }
}

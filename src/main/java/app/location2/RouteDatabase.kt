package app.location2

import android.content.Context
import speedometer.gpsspeedometer.gps.odometer.speed.map.database.LocationDatabase

/**
 * The route store of LocationDatabaseHelper's non-pro path. Routes are rows of the same
 * locationdata table, so this is the LocationDatabase; routeRepository() is its repository.
 */
object RouteDatabase {
    @JvmStatic
    fun getDatabase(context: Context, saveToExternalStorage: Boolean): LocationDatabase? =
        LocationDatabase.getDatabase(context, saveToExternalStorage)
}

package speedometer.gpsspeedometer.gps.odometer.speed.map.database

import android.util.Log
import app.map.LocationSessionData
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

/** Stores finished trips. */
interface TripDao {
    /**
     * Queues the trip for storing as a locationdata row and returns at once; it may be called on
     * the main thread. unitType is the unit shown while the trip was recorded; rows keep metres
     * and m/s whatever it is.
     */
    fun saveTrip(trip: LocationSessionData, unitType: SpeedAndDistanceUnitEnum)
}

/**
 * Hands the trip to the application's LocationDatabaseHelper, the one path that writes trips:
 * it checks free space, writes the row and then clears the crash-safe trip cache, so the cached
 * copy is not stored a second time.
 */
class TripDao_Impl : TripDao {
    override fun saveTrip(trip: LocationSessionData, unitType: SpeedAndDistanceUnitEnum) {
        Log.d(TAG, "saveTrip distance ${trip.distance} m duration ${trip.duration} s unit ${unitType.speedUnit}")
        AppUtils.baseApplication.getViewModel().insertSession(trip, 1)
    }

    private companion object {
        const val TAG = "TripDao"
    }
}

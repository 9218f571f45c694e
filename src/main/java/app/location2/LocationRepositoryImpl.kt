/*
 * Implements the repository on a Room database by handing a connection block to Room's
 * performSuspending for each call. Writes run with read-only false and inside a transaction, reads
 * run read-only outside one, and each result is cast to the declared return type. The count flow
 * comes from createFlow, which reruns LocationDbAction(0) whenever the locationdata table changes.
 */
package app.location2

import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.adapters.ViewFinder
import app.history.HistoryRecord
import app.location.LocationSessionState
import app.map.LocationSessionData
import app.util2.UtilityHub
import kotlinx.coroutines.flow.Flow
import speedometer.gpsspeedometer.gps.odometer.speed.map.database.LocationDatabase_Impl

class LocationRepositoryImpl(val database: LocationDatabase_Impl) : LocationRepository {
    /**
     * Binds an entity's columns to the insert statement inside InsertLocationAction.
     */
    val insertAdapter: ViewFinder =
        ViewFinder(1)

    val deleteAdapter: UtilityHub = UtilityHub(2)

    @Suppress("UNCHECKED_CAST")
    override fun observeLocations(): Flow<Int?> {
        val _tables: Array<String> = arrayOf<String>("locationdata")
        val tmpObserver: LocationDbAction = LocationDbAction(0)
        // The cast is unchecked; each emission is the row count or null.
        return createFlow(database, false, _tables, tmpObserver) as Flow<Int?>
    }

    override suspend fun insertLocation(location: LatLngRequest): Long {
        return performSuspending(
            database,
            false,
            true,
            InsertLocationAction(this@LocationRepositoryImpl, location)
        ) as Long
    }

    override suspend fun deleteLocation(location: LatLngRequest): Int = performSuspending(
        database,
        false,
        true,
        DeleteLocationAction(this@LocationRepositoryImpl, location)
    ) as Int

    /**
     * All deletes of the list share one transaction, so a failure partway through is rolled back.
     */
    override suspend fun deleteLocations(locations: ArrayList<LatLngRequest?>): Int = performSuspending(
        database,
        false,
        true,
        DeleteLocationsAction(this@LocationRepositoryImpl, locations)
    ) as Int

    override suspend fun loadHistory(): List<HistoryRecord> {
        // Maps each element of the list CountRowsFunctionRfb yields through
        // LocationSessionState.toMapRecord; loadAllLocations returns that list unchanged.
        val _functionReference: Function1<SQLiteConnection, List<HistoryRecord>> = { connection ->
            CountRowsFunctionRfb().invoke(connection).map { LocationSessionState.toMapRecord(it) }
        }
        return performSuspending(database, true, false, _functionReference) as List<HistoryRecord>
    }

    override suspend fun loadAllLocations(): List<LatLngRequest> {
        val _functionReference: Function1<SQLiteConnection, List<LatLngRequest>> = CountRowsFunctionRfb()
        return performSuspending(database, true, false, _functionReference) as List<LatLngRequest>
    }

    override suspend fun loadLocationSession(offset: Int): LocationSessionData? {
        val _functionReference: Function1<SQLiteConnection, LocationSessionData?> = BaseHubRfb(offset)
        return performSuspending(database, true, false, _functionReference) as LocationSessionData?
    }

    override suspend fun clearLocationSession(locationId: Int): LatLngRequest {
        // Runs read-only; a null block result makes the non-null cast throw NullPointerException,
        // as the interface states.
        return performSuspending(database, true, false, SomeClassRfb(locationId)) as LatLngRequest
    }

    /**
     * Both update methods run as writes in a transaction and return whatever Int their block
     * yields.
     */
    override suspend fun updateAddresses(
        startAddress: String?,
        endAddress: String?,
        encodedHistoryData: String?,
        locationId: Int,
    ): Int = performSuspending(
        database,
        false,
        true,
        LocationPageChangeListener(
            startAddress,
            endAddress,
            encodedHistoryData,
            locationId
        )
    ) as Int

    override suspend fun updateLocationSession(
        startAddress: String?,
        endAddress: String?,
        locationId: Int,
    ): Int = performSuspending(
        database,
        false,
        true,
        BaseSpeedLimitLine(locationId, startAddress, endAddress)
    ) as Int
}

/*
 * Declares the storage operations for recorded location sessions: a row-count flow, inserts,
 * deletes, reads of history, of all rows or of one session, and address updates.
 */
package app.location2

import app.history.HistoryRecord
import app.map.LocationSessionData
import kotlinx.coroutines.flow.Flow

interface LocationRepository {
    fun observeLocations(): Flow<Int?>
    /**
     * The implementation returns the new row id, or -1 when no change was counted.
     */
    suspend fun insertLocation(location: LatLngRequest): Long
    suspend fun deleteLocation(location: LatLngRequest): Int
    /**
     * Null entries are skipped and add nothing to the returned count.
     */
    suspend fun deleteLocations(locations: ArrayList<LatLngRequest?>): Int
    suspend fun loadHistory(): List<HistoryRecord>
    suspend fun loadAllLocations(): List<LatLngRequest>
    suspend fun loadLocationSession(offset: Int): LocationSessionData?
    /**
     * The row with this id; throws NullPointerException when there is none.
     */
    suspend fun clearLocationSession(locationId: Int): LatLngRequest
    suspend fun updateAddresses(
        startAddress: String?,
        endAddress: String?,
        encodedHistoryData: String?,
        locationId: Int,
    ): Int
    suspend fun updateLocationSession(
        startAddress: String?,
        endAddress: String?,
        locationId: Int,
    ): Int
}

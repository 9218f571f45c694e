/*
 * Suspendable job that fills in a history record's start and end addresses and saves them under
 * the request's type.
 */
package app.coroutines3

import app.history.HistoryRecord
import app.location2.LatLngRequest
import app.location2.LocationAddressHelper
import app.util.AppUtils

class LatLngFetchJob(
    private val record: HistoryRecord,
    private val request: LatLngRequest
) : suspend () -> Unit {
    override suspend fun invoke() {
        val flag = LocationAddressHelper.completeHistoryDataAddress(record)
        // Nothing is written unless the address helper reports success, so a failed lookup leaves
        // stored addresses unchanged.
        if (flag) {
            val database = AppUtils.getBaseApplication().getViewModel()
            database.updateStartAndEndAddress(
                record.startAddress,
                record.endAddress,
                request.type
            )
        }
    }
}

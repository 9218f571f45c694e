/*
 * Suspendable job that works out a history record's start and end coordinates from its route,
 * fills in the addresses, saves them and then shows them on the details screen. Route segments
 * come from the request, or from decoding its encoded path when the request carries none. Saving
 * happens on the caller's dispatcher, and only the view binding switches to the main thread.
 */
package app.coroutines3

import app.history.HistoryRecord
import app.location.LocationSessionState
import app.location2.LatLngRequest
import app.location2.LocationAddressHelper
import app.location3.PathEncoder
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

class CompleteStartEndLatLngJob(
    private val request: LatLngRequest,
    private val record: HistoryRecord,
    private val activity: HistoryDetailsActivity
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        var segments = request.routes
        // A null or empty segment list both fall back to decoding, so a request holding only an
        // encoded path still yields points.
        if (segments.isNullOrEmpty()) {
            segments = PathEncoder.decode(request.encodedPath)
        }
        if (segments.isEmpty()) return
        val firstSegment = segments.first()
        // Start is the first point of the first segment and end is the last point of the last one;
        // for [[A,B],[C,D]] that gives A and D.
        val startLatLng =
            if (firstSegment.isNotEmpty()) firstSegment.first() else null
        val lastSegment = segments.last()
        val endLatLng = if (lastSegment.isNotEmpty()) lastSegment.last() else null
        // If either outer segment is empty, for example [[],[C]], nothing is stored, saved or
        // shown.
        if (startLatLng != null && endLatLng != null) {
            record.startLatLng = startLatLng
            record.endLatLng = endLatLng
            // Runs after the coordinates are set on the record, so the address lookup sees the new
            // start and end.
            LocationAddressHelper.completeHistoryDataAddress(record)
            val database = AppUtils.getBaseApplication().getViewModel()
            val endAddress = LocationSessionState.formatLatLngPair(
                startLatLng,
                endLatLng
            )
            database.updateLatLngAndAddress(
                record.startAddress,
                record.endAddress,
                endAddress,
                request.type
            )
            // The address view is a UI component, so binding is moved to the main dispatcher after
            // the database update.
            withContext(Dispatchers.Main) {
                activity.historyDetailsAddressView.bindAddress(record)
            }
        }
    }
}

package app.location2

/*
 * Whole-row writes of the locationdata table under the names LocationDatabaseHelper uses. They
 * go through LocationRepository.insertLocation, whose INSERT OR REPLACE keeps the row id when
 * the request already has one.
 */

/**
 * Inserts the request as a new row (or replaces the row with its id) and stores the new row id
 * in request.id. Returns the row id, or -1 when nothing was written.
 */
suspend fun LocationRepository.insertLatLngRequest(request: LatLngRequest): Long {
    val rowId = insertLocation(request)
    if (rowId > 0) {
        request.id = rowId.toInt()
    }
    return rowId
}

/** Rewrites every column of the row with request.id; returns the rows written (0 or 1). */
suspend fun LocationRepository.updateLocationSession(request: LatLngRequest): Int {
    if (request.id == 0) return 0
    return if (insertLocation(request) > 0) 1 else 0
}

/**
 * Writes the request to its row: inserts it when it has no id yet, otherwise rewrites the row.
 * Returns the rows written.
 */
suspend fun LocationRepository.updateLatLngRequest(request: LatLngRequest): Int {
    if (request.id == 0) {
        return if (insertLatLngRequest(request) > 0) 1 else 0
    }
    return updateLocationSession(request)
}

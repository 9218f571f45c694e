package app.datastore2

/**
 * Plain in-memory fields; the defaults describe a fresh instance as a first, not yet started
 * session.
 */
class CacheSessionState {
    var isSessionStarted: Boolean = false
    var isSessionEnded: Boolean = false
    var isFirstSession: Boolean = true
    var sessionStartTimeMillis: Long = 0L
    var sessionNumber: Int = 0
    var sessionDayCount: Int = 0
    var isCalibrated: Boolean = true
    var sessionCounter: Int = 0
    var isLandscapeRecovered: Boolean = true
    var isSpeedUnitKmh: Boolean = true
    var isGuideShown: Boolean = false
    var isLocationPermissionPending: Boolean = true
}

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
    var sessionId: Int = 0
    var sessionEndTime: Long = 0L
    var isFirstLaunchOfDay: Boolean = true
    var isFirstRequestPermission: Boolean = true

    // UserStateMapCollector fills the fields above, one per SessionPreferenceKeys key (see there
    // for which key goes where). The properties below are the names the screens read them by.

    /** The onboarding guide has been completed (GUIDE_COMPLETE), so this is not a first run. */
    val hasRunBefore: Boolean
        get() = isLocationPermissionPending

    /**
     * The automatic GPS request is still due (FIRST_REQUEST_GPS_PERMISSION, true until the first
     * request has been answered): the main screen asks for GPS before it starts locating.
     */
    val isLocationGranted: Boolean
        get() = isGuideShown

    /** The first end of a session is still to be recorded (FIRST_END_SESSION). */
    val isReady: Boolean
        get() = isCalibrated

    /** The version code of the first install (FIRST_INSTALL_VERSION_CODE), 0 while unknown. */
    val firstInstallVersionCode: Int
        get() = sessionCounter
}

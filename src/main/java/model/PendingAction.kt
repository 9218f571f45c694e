package model

/**
 * What MainActivity was doing when it sent the user to the system settings; onResume carries it
 * on by ordinal (0 PermissionCheckCoroutine, 2 PermissionRefreshCoroutine,
 * 3 PermissionFallbackCoroutine).
 */
enum class PendingAction {
    /** Starting a trip (startMove). */
    START_MOVE,

    /** The permission guide dialog sent the user to the settings; nothing to resume. */
    PERMISSION_GUIDE,

    /** Asking for the current location (reqLocation). */
    REQUEST_LOCATION,

    /** The automatic permission flow after the screen opened. */
    AUTO_REQUEST_LOCATION,
}

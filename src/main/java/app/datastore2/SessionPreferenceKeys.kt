/*
 * Declares the typed DataStore keys for per-user flags, counters and times, and mirrors each one
 * through SessionPreferenceKeys. The string in each key is the name the value is stored under, so
 * changing it leaves earlier stored values unread.
 */
package app.datastore2

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

val sessionNumKey = intPreferencesKey("SESSION_NUM")
val goToMarkKey = booleanPreferencesKey("GO_TO_MARK")
val secondEndSessionTimeKey = longPreferencesKey("SECOND_END_SESSION_TIME")
val secondDayAlreadyShowKey = booleanPreferencesKey("SECOND_DAY_ALREADY_SHOW")
val landscapeRecoverKey = booleanPreferencesKey("LAND_SCAPE_RECOVER")
val setSpeedUnitKey = booleanPreferencesKey("SET_SPEED_UNIT")
val useAppDayStartTimeKey = longPreferencesKey("USE_APP_DAY_START_TIME")
val useAppDayCountKey = intPreferencesKey("USE_APP_DAY_COUNT")
val currentDayUseAppCountsKey = intPreferencesKey("CURRENT_DAY_USE_APP_COUNTS")
/**
 * UserStateMapCollector reads this into CacheSessionState.isCalibrated, which is exposed there as
 * isReady.
 */
val firstEndSessionKey = booleanPreferencesKey("FIRST_END_SESSION")
/**
 * Read into CacheSessionState.sessionCounter, exposed there as firstInstallVersionCode.
 */
val firstInstallVersionCodeKey = intPreferencesKey("FIRST_INSTALL_VERSION_CODE")
val firstRequestLocationPermissionKey = booleanPreferencesKey("FIRST_REQUEST_LOCATION_PERMISSION")
/**
 * Read into CacheSessionState.isGuideShown, exposed there as isLocationGranted.
 */
val firstRequestGpsPermissionKey = booleanPreferencesKey("FIRST_REQUEST_GPS_PERMISSION")
/**
 * Read into CacheSessionState.isLocationPermissionPending, exposed there as hasRunBefore.
 */
val guideCompleteKey = booleanPreferencesKey("GUIDE_COMPLETE")
/**
 * setNewUser writes this key in the "user_state_preferences" store.
 */
val isNewUserKey = booleanPreferencesKey("IS_NEW_USER")
val isFirstRequestPermissionKey = booleanPreferencesKey("IS_FIRST_REQUEST_PERMISSION")

/**
 * The keys above, for callers that name them through an object.
 */
object SessionPreferenceKeys {
    // Each getter names the top-level key by its full package path, because the bare name inside
    // this object would mean the property itself and the getter would call itself without end.
    val sessionNumKey get() = app.datastore2.sessionNumKey
    val goToMarkKey get() = app.datastore2.goToMarkKey
    val secondEndSessionTimeKey get() = app.datastore2.secondEndSessionTimeKey
    val secondDayAlreadyShowKey get() = app.datastore2.secondDayAlreadyShowKey
    val landscapeRecoverKey get() = app.datastore2.landscapeRecoverKey
    val setSpeedUnitKey get() = app.datastore2.setSpeedUnitKey
    val useAppDayStartTimeKey get() = app.datastore2.useAppDayStartTimeKey
    val useAppDayCountKey get() = app.datastore2.useAppDayCountKey
    val currentDayUseAppCountsKey get() = app.datastore2.currentDayUseAppCountsKey
    val firstEndSessionKey get() = app.datastore2.firstEndSessionKey
    val firstInstallVersionCodeKey get() = app.datastore2.firstInstallVersionCodeKey
    val firstRequestLocationPermissionKey get() = app.datastore2.firstRequestLocationPermissionKey
    val firstRequestGpsPermissionKey get() = app.datastore2.firstRequestGpsPermissionKey
    val guideCompleteKey get() = app.datastore2.guideCompleteKey
    val isNewUserKey get() = app.datastore2.isNewUserKey
    val isFirstRequestPermissionKey get() = app.datastore2.isFirstRequestPermissionKey
}

package app.datastore2

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * These names are the stored identifiers: renaming one leaves values under the old name unread,
 * and reading a name with a different type from the one written fails in DataStore.
 */
val sessionNumKey = intPreferencesKey("SESSION_NUM")
val goToMarkKey = booleanPreferencesKey("GO_TO_MARK")
val secondEndSessionTimeKey = longPreferencesKey("SECOND_END_SESSION_TIME")
val secondDayAlreadyShowKey = booleanPreferencesKey("SECOND_DAY_ALREADY_SHOW")
val landscapeRecoverKey = booleanPreferencesKey("LAND_SCAPE_RECOVER")
val setSpeedUnitKey = booleanPreferencesKey("SET_SPEED_UNIT")
val useAppDayStartTimeKey = longPreferencesKey("USE_APP_DAY_START_TIME")
val useAppDayCountKey = intPreferencesKey("USE_APP_DAY_COUNT")
val currentDayUseAppCountsKey = intPreferencesKey("CURRENT_DAY_USE_APP_COUNTS")
val firstEndSessionKey = booleanPreferencesKey("FIRST_END_SESSION")
val firstInstallVersionCodeKey = intPreferencesKey("FIRST_INSTALL_VERSION_CODE")
val firstRequestLocationPermissionKey = booleanPreferencesKey("FIRST_REQUEST_LOCATION_PERMISSION")
val firstRequestGpsPermissionKey = booleanPreferencesKey("FIRST_REQUEST_GPS_PERMISSION")
val guideCompleteKey = booleanPreferencesKey("GUIDE_COMPLETE")
/**
 * Distinct from the "is_new_user" key used by AppPreferences; the two values are not linked.
 */
val isNewUserKey = booleanPreferencesKey("IS_NEW_USER")
val isFirstRequestPermissionKey = booleanPreferencesKey("IS_FIRST_REQUEST_PERMISSION")

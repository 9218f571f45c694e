/*
 * Marks the first location-permission request as done, either called directly or passed as an edit
 * lambda.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新第一次请求定位权限只显示一次
 */
fun updateFirstRequestLocationPermission(preferences: MutablePreferences){
    // Written as false rather than removed, because UserStateMapCollector reads a missing key as
    // true.
    preferences[SessionPreferenceKeys.firstRequestLocationPermissionKey] =false
}

/** updateFirstRequestLocationPermission as a DataStore edit of the user-state store. */
class UpdateFirstRequestLocationPermission : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        updateFirstRequestLocationPermission(preferences)
    }
}

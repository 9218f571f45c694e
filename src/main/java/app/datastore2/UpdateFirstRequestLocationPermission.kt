package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新第一次请求定位权限只显示一次
 */
fun updateFirstRequestLocationPermission(preferences: MutablePreferences){
    // Writing false replaces the true default, marking the location request as done.
    preferences[SessionPreferenceKeys.firstRequestLocationPermissionKey] =false
}

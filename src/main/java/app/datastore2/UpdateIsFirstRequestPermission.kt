/*
 * Writes false to isFirstRequestPermissionKey, because a missing key reads back as true in
 * UserStateMapCollector.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新第一次请求权限只显示一次
 */
fun updateIsFirstRequestPermission(preferences: MutablePreferences){
    preferences[SessionPreferenceKeys.isFirstRequestPermissionKey] = false
}

/*
 * Sets goToMarkKey to true, which UserStateMapCollector reads as isSessionStarted.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新mark已进入使用状态只显示一次
 */
fun updateGoToMark(preferences: MutablePreferences){
    preferences[SessionPreferenceKeys.goToMarkKey] = true
}

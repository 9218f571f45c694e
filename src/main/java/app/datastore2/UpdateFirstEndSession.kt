package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 第一天结束会话只显示一次
 */
fun updateFirstEndSession(preferences: MutablePreferences){
    // Replaces the true default the mapper uses; nothing here sets it back.
    preferences[SessionPreferenceKeys.firstEndSessionKey] =false
}

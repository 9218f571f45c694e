package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * 第一天结束会话只显示一次
 */
fun updateFirstEndSession(preferences: MutablePreferences){
    // Replaces the true default the mapper uses; nothing here sets it back.
    preferences[SessionPreferenceKeys.firstEndSessionKey] =false
}

/**
 * updateFirstEndSession for DataStore.updateData, which hands over immutable preferences: the
 * copy with the flag written. flags is kept for the callers that pass it and changes nothing.
 */
fun Preferences.updateFirstEndSession(@Suppress("UNUSED_PARAMETER") flags: Int): Preferences =
    toMutablePreferences().also { updateFirstEndSession(it) }

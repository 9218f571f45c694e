package app.prefkeys

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/** The Int key stored under name. */
fun intKey(name: String): Preferences.Key<Int> = intPreferencesKey(name)

/** The Long key stored under name. */
fun longKey(name: String): Preferences.Key<Long> = longPreferencesKey(name)

/** The String key stored under name. */
fun stringKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)

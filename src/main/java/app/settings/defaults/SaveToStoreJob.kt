/*
 * Stores the value and, in the same DataStore edit, the current time in milliseconds under a long
 * key made of "__udt" plus the property key, such as __udtvolume for volume. It returns the
 * Preferences that the edit produced.
 */
package app.settings.defaults

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.prefs.DataStoreProperty

suspend fun saveToStoreJob(
    dataStore: DataStore<Preferences>,
    field: Preferences.Key<Any>,
    value: Any,
    dataStoreProperty: DataStoreProperty<*>
): Any {
    return dataStore.edit { preferences ->
        preferences[field] = value
        // Records when the value was last written.
        preferences[longPreferencesKey("__udt" + dataStoreProperty.key)] =
            System.currentTimeMillis()
    }
}

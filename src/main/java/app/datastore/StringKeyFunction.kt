/*
 * Makes a DataStore string preference key from a name, as a reusable function object.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

object StringKeyFunction : (String) -> Preferences.Key<String> {
    override fun invoke(key: String): Preferences.Key<String> {
        return stringPreferencesKey(key)
    }
}

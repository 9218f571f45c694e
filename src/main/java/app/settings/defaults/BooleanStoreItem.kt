/*
 * Declares a Boolean DataStore preference whose key is built from its name on each read, with a
 * caller-given default and optional synchronous and cache flags.
 */
package app.settings.defaults

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.prefs.DataStoreProperty

class BooleanStoreItem(
    override val key: String,
    override val defaultValue: Boolean,
    override val isSynchronous: Boolean = false,
    override val enableCache: Boolean = false
) : DataStoreProperty<Boolean>() {

    override val keyFactory: Preferences.Key<Boolean>
        get() = booleanPreferencesKey(key)
}

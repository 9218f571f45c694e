package app.settings.defaults

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import app.prefs.DataStoreProperty

/**
 * Stores a Long under the given key, with the caller's default until a value is written.
 */
class LongStoreItem(
    override val key: String,
    override val defaultValue: Long,
    override val isSynchronous: Boolean = false
) : DataStoreProperty<Long>() {

    override val keyFactory: Preferences.Key<Long>
        get() = longPreferencesKey(key)
}

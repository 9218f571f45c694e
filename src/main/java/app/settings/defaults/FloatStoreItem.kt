/*
 * Declares a Float DataStore preference with default 0f and asynchronous access, whose key is
 * built from the given name on each read.
 */
package app.settings.defaults

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import app.prefs.DataStoreProperty

class FloatStoreItem(
    override val key: String
) : DataStoreProperty<Float>() {
    override val defaultValue: Float = 0f
    override val isSynchronous: Boolean = false
    override val keyFactory: Preferences.Key<Float>
        get() = floatPreferencesKey(key)
}

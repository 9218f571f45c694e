package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * One preference of a DataStore: the store it lives in, the value it has while none is stored,
 * and how a stored value is turned into the value handed out.
 */
class PreferenceValue<T, R, V>(
    val dataStore: DataStore<Preferences>,
    val default: V,
    val transformer: ValueTransformer<T, R>
)

/*
 * Takes the first snapshot of the repository's DataStore and writes the stored value into the
 * shared ref, or the property's default when the key is absent.
 */
package app.settings.defaults

import androidx.datastore.preferences.core.Preferences
import app.prefs.DataStoreProperty
import app.store.AbstractStore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun AbstractStore.getValueJob(
    value: Ref.ObjectRef<Any?>,
    field: Preferences.Key<Any>,
    dataStoreProperty: DataStoreProperty<*>
): Any {
    return repository.value.data.first { pref ->
        value.element = pref[field] ?: dataStoreProperty.defaultValue
        true
    }
}

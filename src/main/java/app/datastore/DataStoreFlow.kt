package app.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The values of one preference over time: one value per snapshot of its DataStore, already
 * turned into R by the preference's transformer (upstream is a MappedFlow).
 */
class DataStoreFlow<T, R, V>(
    private val upstream: Flow<Any?>,
    val pref: PreferenceValue<T, R, V>,
    val key: Preferences.Key<T>
) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        upstream.collect { value ->
            @Suppress("UNCHECKED_CAST")
            collector.emit(value as R)
        }
    }
}

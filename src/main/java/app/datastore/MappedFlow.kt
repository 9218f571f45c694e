/*
 * Turns the DataStore's Preferences flow into a flow of single converted values. Each emitted
 * Preferences is read at the holder's key and passed through the holder's transformer before
 * reaching the collector.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow<T, R, V>(
    private val upstream: Flow<Preferences>,
    private val holder: PreferenceHolder<T, R, V>
) : Flow<Any?> {
    override suspend fun collect(downstream: FlowCollector<Any?>) {
        upstream.collect(
            MappedFlowCollector(downstream, holder)
        )
    }

    private class MappedFlowCollector<T, R, V>(private val downstream: FlowCollector<Any?>,private val holder: PreferenceHolder<T, R, V>) :
        FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // Reading an absent key gives null, so the transformer must accept null.
            downstream.emit(
                holder.pref.transformer(value[holder.keyProvider.value])
            )
        }
    }

}

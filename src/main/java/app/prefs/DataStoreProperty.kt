package app.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import store.StoreOwner

abstract class DataStoreProperty<T> : ReadWriteProperty<StoreOwner, T> {
    abstract val isSynchronous: Boolean
    abstract val defaultValue: T
    abstract val keyFactory: Preferences.Key<T>
    abstract val key: String

    /** When true, the value read first is kept in memory and later reads do not touch the store. */
    open val enableCache: Boolean get() = false

    /**
     * The last value written here (or read, with enableCache). A read after a write sees it even
     * before an asynchronous write has reached the store.
     */
    @Volatile
    private var cached: Any? = NONE

    /** The value in memory was written here (and may not have reached the store yet). */
    @Volatile
    private var cachedFromWrite = false

    /**
     * Forgets a value kept in memory from a read, so the next read goes to the store again. A
     * value written here is kept: it is what the store holds once the write has landed.
     */
    fun clearCache() {
        if (!cachedFromWrite) {
            cached = NONE
        }
    }

    override operator fun getValue(thisRef: StoreOwner, property: KProperty<*>): T {
        val memory = cached
        if (memory !== NONE) {
            @Suppress("UNCHECKED_CAST")
            return memory as T
        }
        val keyFactory = keyFactory
        var result = defaultValue

        // Blocks until the stored value has been read; the default stays when nothing is stored.
        runBlocking {
            val value = thisRef.dataStore.data.first()[keyFactory]
            if (value != null) {
                result = value
            }
        }
        if (enableCache) {
            cached = result
        }

        return result
    }

    override operator fun setValue(thisRef: StoreOwner, property: KProperty<*>, value: T) {
        cached = value
        cachedFromWrite = true
        val dataStore = thisRef.dataStore
        val keyFactory = keyFactory
        val coroutineScope: CoroutineScope = thisRef.scope

        if (isSynchronous) {
            runBlocking {
                dataStore.edit { it[keyFactory] = value }
            }
        } else {
            coroutineScope.launch {
                dataStore.edit { it[keyFactory] = value }
            }
        }
    }

    private object NONE
}

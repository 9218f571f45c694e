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
    abstract fun isSynchronous(): Boolean
    abstract fun getDefaultValue(): T
    abstract fun getKeyFactory(): Preferences.Key<T>
    abstract fun getKey(): String

    override operator fun getValue(thisRef: StoreOwner, property: KProperty<*>): T {
        val keyFactory = getKeyFactory()
        var result = getDefaultValue()

        // Blocks until the stored value has been read; the default stays when nothing is stored.
        runBlocking {
            val value = thisRef.dataStore.data.first()[keyFactory]
            if (value != null) {
                result = value
            }
        }

        return result
    }

    override operator fun setValue(thisRef: StoreOwner, property: KProperty<*>, value: T) {
        val dataStore = thisRef.dataStore
        val keyFactory = getKeyFactory()
        val coroutineScope: CoroutineScope = thisRef.scope

        if (isSynchronous()) {
            runBlocking {
                dataStore.edit { it[keyFactory] = value }
            }
        } else {
            coroutineScope.launch {
                dataStore.edit { it[keyFactory] = value }
            }
        }
    }
}

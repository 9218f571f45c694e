package store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Owner of one named preferences DataStore (the file "<storeName>.preferences_pb"), for the
 * property delegates of app.prefs.DataStoreProperty. The store is opened on first use.
 */
abstract class StoreOwner {

    /** The file name of the store. */
    abstract val storeName: String

    /** The store, opened on first use. */
    val repository: Lazy<DataStore<Preferences>> = lazy { open(storeName) }

    val dataStore: DataStore<Preferences>
        get() = repository.value

    /**
     * Runs the writes that are not synchronous. One write at a time, in the order they were
     * made, so a later value is never overwritten by an earlier one.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    companion object {
        /** DataStore allows one instance per file in a process. */
        private val stores = HashMap<String, DataStore<Preferences>>()

        @JvmStatic
        fun open(name: String): DataStore<Preferences> = synchronized(stores) {
            stores.getOrPut(name) {
                val context = AppUtils.getBaseApplication().applicationContext
                PreferenceDataStoreFactory.create(
                    produceFile = { context.preferencesDataStoreFile(name) }
                )
            }
        }
    }
}

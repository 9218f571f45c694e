/*
 * Bundles a DataStore, a PreferenceValue (imported as AnalyticsListener) built from the default
 * and the transformer, and a key named "clicked_app_version". From these it lazily builds a
 * DataStoreFlow whose flow is a MappedFlow over dataStore.data.
 */
package app.datastore

import app.datastore.PreferenceValue as AnalyticsListener
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.datastore.ValueTransformer as AdInitializer
import app.util2.UtilityHub

class PreferenceHolder<T,R,V>(
    private val dataStore: DataStore<Preferences>,
    defaultValue: String,
    transformer: AdInitializer<T, R>,
    preferenceKeyFactory: StringKeyFunction
) {
    val pref = AnalyticsListener(
        dataStore = dataStore,
        default = defaultValue,
        transformer = transformer
    )

    /**
     * The key is made on first access. Because the factory parameter is typed as
     * StringKeyFunction, the key is a string preference key.
     */
    val keyProvider = UtilityHub.createUnsafeLazy {
        preferenceKeyFactory("clicked_app_version")
    }
    /**
     * The casts to Any? type arguments are unchecked, so agreement between T, R, V and the key's
     * type is not verified at compile time.
     */
    @Suppress("UNCHECKED_CAST")
    val dataStoreFlow: DataStoreFlow<T, R, V> by UtilityHub.createUnsafeLazy {
        DataStoreFlow(
            MappedFlow(dataStore.data, this),
            pref as AnalyticsListener<Any?, Any?, Any?>,
            keyProvider.value as Preferences.Key<Any?>
        ) as DataStoreFlow<T, R, V>
    }

}

/*
 * Wraps one boolean as a DataStore edit block that writes it to the has42Widget preference key.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore2.PreferenceKeys.has42Widget

class Update42WidgetAction(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    lateinit var preferences: MutablePreferences
    fun update() {
        preferences[has42Widget] = enabled
    }

    /** Runs update() on the preferences of a DataStore edit: `dataStore.edit(Update42WidgetAction(...))`. */
    override suspend fun invoke(preferences: MutablePreferences) {
        // Must run before update(), because update() reads this lateinit field and throws
        // UninitializedPropertyAccessException if it is still unset.
        this.preferences = preferences
        update()
    }
}

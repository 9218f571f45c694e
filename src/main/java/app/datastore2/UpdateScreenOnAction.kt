/*
 * Wraps one boolean as a DataStore edit block that writes it to the screenOn preference key.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore2.PreferenceKeys.screenOn

class UpdateScreenOnAction(private val enabled:Boolean) : suspend (MutablePreferences) -> Unit {
    lateinit var preferences: MutablePreferences
    fun update(){
        preferences[screenOn] = enabled
    }

    /** Runs update() on the preferences of a DataStore edit: `dataStore.edit(UpdateScreenOnAction(...))`. */
    override suspend fun invoke(preferences: MutablePreferences) {
        // Must run before update(), because update() reads this lateinit field and throws if
        // unset.
        this.preferences = preferences
        update()
    }
}

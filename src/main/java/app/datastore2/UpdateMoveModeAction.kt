/*
 * Persists a move mode as a DataStore edit by writing the enum's mode property to the moveMode
 * key, since a preferences store holds plain values, not enum objects.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore2.PreferenceKeys.moveMode
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

class UpdateMoveModeAction(private val mode: MoveModeEnum) : suspend (MutablePreferences) -> Unit {
    lateinit var preferences: MutablePreferences
    fun update() {
        preferences[moveMode] = mode.mode
    }

    /** Runs update() on the preferences of a DataStore edit: `dataStore.edit(UpdateMoveModeAction(...))`. */
    override suspend fun invoke(preferences: MutablePreferences) {
        // Must run before update(), which reads this lateinit field.
        this.preferences = preferences
        update()
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore2.PreferenceKeys.simulationMaxSpeed
import app.datastore2.PreferenceKeys.simulationMinSpeed

class UpdateDebugSpeedAction(private val speedMin: Int, private val speedMax:Int) : suspend (MutablePreferences) -> Unit {
    /**
     * preferences must be assigned before update() runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferences: MutablePreferences
    fun update() {
        // Swaps a reversed range; a zero max falls back to the default range.
        if (speedMin>speedMax && speedMax != 0) {
            preferences[simulationMinSpeed] = speedMax
            preferences[simulationMaxSpeed] = speedMin
        } else if (speedMax == 0) {
            preferences[simulationMinSpeed] = 30
            preferences[simulationMaxSpeed] = 90
        } else {
            preferences[simulationMinSpeed] = speedMin
            preferences[simulationMaxSpeed] = speedMax
        }

    }

    /** Runs update() on the preferences of a DataStore edit: `dataStore.edit(UpdateDebugSpeedAction(...))`. */
    override suspend fun invoke(preferences: MutablePreferences) {
        this.preferences = preferences
        update()
    }
}

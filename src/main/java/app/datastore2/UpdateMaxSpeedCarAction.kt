package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore2.PreferenceKeys.maxSpeedCar

class UpdateMaxSpeedCarAction(private val speed: Int) : suspend (MutablePreferences) -> Unit {

    /** The second argument is kept for the callers that pass it (null) and changes nothing. */
    constructor(speed: Int, @Suppress("UNUSED_PARAMETER") continuation: Any?) : this(speed)

    lateinit var preferences: MutablePreferences
    /**
     * Needs preferences assigned first; speed is stored unchecked, including zero or negative
     * values.
     */
    fun update() {
        preferences[maxSpeedCar] = speed
    }

    /** Runs update() on the preferences of a DataStore edit: `dataStore.edit(UpdateMaxSpeedCarAction(...))`. */
    override suspend fun invoke(preferences: MutablePreferences) {
        this.preferences = preferences
        update()
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore2.PreferenceKeys.maxSpeedBicycle

class UpdateMaxSpeedBicycleAction(private val speed: Int) : suspend (MutablePreferences) -> Unit {

    /** The second argument is kept for the callers that pass it (null) and changes nothing. */
    constructor(speed: Int, @Suppress("UNUSED_PARAMETER") continuation: Any?) : this(speed)

    lateinit var preferences: MutablePreferences
    /**
     * Needs preferences assigned first; speed is stored unchecked, including zero or negative
     * values.
     */
    fun update() {
        preferences[maxSpeedBicycle] = speed
    }

    /** Runs update() on the preferences of a DataStore edit: `dataStore.edit(UpdateMaxSpeedBicycleAction(...))`. */
    override suspend fun invoke(preferences: MutablePreferences) {
        this.preferences = preferences
        update()
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

class UpdateMaxSpeedBicycleAction(private val speed: Int) {
    lateinit var preferences: MutablePreferences
    /**
     * Needs preferences assigned first; speed is stored unchecked, including zero or negative
     * values.
     */
    fun update() {
        preferences[maxSpeedBicycle] = speed
    }
}

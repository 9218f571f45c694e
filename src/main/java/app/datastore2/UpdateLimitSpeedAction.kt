/*
 * Stores one speed limit as a DataStore edit, choosing the preference key by move mode: Motorcycle
 * and Cycling each have their own key, and every other mode writes carLimitSpeed.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore2.PreferenceKeys.bikeLimitSpeed
import app.datastore2.PreferenceKeys.carLimitSpeed
import app.datastore2.PreferenceKeys.motoLimitSpeed
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

class UpdateLimitSpeedAction(private val mode: MoveModeEnum, private val speed: Int) : suspend (MutablePreferences) -> Unit {
    lateinit var preferences: MutablePreferences
    fun update() {
        when (mode) {
            MoveModeEnum.Motorcycle -> {
                preferences[motoLimitSpeed] = speed
            }

            MoveModeEnum.Cycling -> {
                preferences[bikeLimitSpeed] = speed
            }

            else -> {
                preferences[carLimitSpeed] = speed
            }
        }

    }

    /** Runs update() on the preferences of a DataStore edit: `dataStore.edit(UpdateLimitSpeedAction(...))`. */
    override suspend fun invoke(preferences: MutablePreferences) {
        // Must run before update(), which reads this lateinit field.
        this.preferences = preferences
        update()
    }
}

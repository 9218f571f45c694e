package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

class UpdateMoveModeAction(private val mode: MoveModeEnum) {
    lateinit var preferences: MutablePreferences
    fun update() {
        // Persists the enum's mode value, not its name, so reads must map back through that value.
        preferences[moveMode] = mode.mode
    }}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

class UpdateMapFollowAction(private val enabled: Boolean) {
    /**
     * preferences must be assigned before update() runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferences: MutablePreferences
    fun update() {
        preferences[mapTrack] = enabled
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

class Update32WidgetAction(private val enabled: Boolean) {
    /**
     * preferences must be assigned before update() runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferences: MutablePreferences
    fun update() {
        preferences[has32Widget] = enabled
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

class Update22WidgetContinuation(
    private val preferences: MutablePreferences,
    private val value: Boolean
) {
    fun invokeSuspend() {
        // This write is only persisted if these MutablePreferences belong to a DataStore edit
        // block that completes.
        preferences[PreferenceKeys.has22Widget] = value
        return

    }
}

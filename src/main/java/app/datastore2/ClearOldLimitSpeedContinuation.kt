package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

class ClearOldLimitSpeedContinuation(
    private val preferences: MutablePreferences
) {
    fun invokeSuspend() {
        // -1 equals the reader's fallback for this key, so a cleared value reads the same as a
        // missing one.
        preferences[PreferenceKeys.limitSpeed] = -1
        return
    }
}

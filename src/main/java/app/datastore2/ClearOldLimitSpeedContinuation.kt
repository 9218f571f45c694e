package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Clears the old single limit speed once it has been moved to the driving limit
 * (DrivingModeTask): `settingsDataStore.edit(ClearOldLimitSpeedContinuation())`.
 */
class ClearOldLimitSpeedContinuation : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // -1 equals the reader's fallback for this key, so a cleared value reads the same as a
        // missing one.
        preferences[PreferenceKeys.limitSpeed] = -1
        return
    }
}

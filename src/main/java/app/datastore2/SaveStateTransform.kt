package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Records in the user-state store that the main screen saved its state (LAND_SCAPE_RECOVER), so a
 * recreated screen can restore its layout: `userStateDataStore.edit(SaveStateTransform(...))`.
 * The two arguments are kept for the callers that pass them and change nothing.
 */
class SaveStateTransform(
    @Suppress("UNUSED_PARAMETER") flags: Int = 0,
    @Suppress("UNUSED_PARAMETER") continuation: Any? = null
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SessionPreferenceKeys.landscapeRecoverKey] = true
    }
}

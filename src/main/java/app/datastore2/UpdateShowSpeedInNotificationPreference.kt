/*
 * Writes one Boolean under PreferenceKeys.showSpeedInNotification. The extension suits code
 * already inside an edit block, and the class carries the value into edit by itself.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.updateShowSpeedInNotificationPreference(enabled: Boolean) {
    this[PreferenceKeys.showSpeedInNotification] = enabled
}

/**
 * updateShowSpeedInNotificationPreference as a DataStore edit: `settingsDataStore.edit(UpdateShowSpeedInNotificationPreference(enabled))` stores
 * the speed-in-notification switch.
 */
class UpdateShowSpeedInNotificationPreference(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Delegates to the extension, so both entry points write the same key.
        preferences.updateShowSpeedInNotificationPreference(enabled)
    }
}

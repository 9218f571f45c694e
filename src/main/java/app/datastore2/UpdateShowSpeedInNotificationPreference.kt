package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Overwrites any earlier value with a plain Boolean flag.
 */
fun MutablePreferences.updateShowSpeedInNotificationPreference(enabled: Boolean) {
    this[PreferenceKeys.showSpeedInNotification] = enabled
}

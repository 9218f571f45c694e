/*
 * An edit block for the settings store that writes the captured flag to has22Widget.
 * SettingsMapCollector reads it back into vibrateAlertOn.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores whether the 2x2 widget is placed: `settingsDataStore.edit(Update22WidgetContinuation(v))`.
 */
class Update22WidgetContinuation(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferenceKeys.has22Widget] = value
        return

    }
}

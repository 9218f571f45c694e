/*
 * Writes one Boolean under PreferenceKeys.showNoAddressTips, either directly on MutablePreferences
 * or through a class that DataStore's edit takes as its transform.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.updateShowNoAddressTipsPreference(enabled: Boolean) {
    // Overwrites any earlier value for this key, so the last write wins.
    this[PreferenceKeys.showNoAddressTips] = enabled
}

/**
 * updateShowNoAddressTipsPreference as a DataStore edit: `settingsDataStore.edit(UpdateShowNoAddressTipsPreference(enabled))` stores
 * the no-address tips switch.
 */
class UpdateShowNoAddressTipsPreference(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.updateShowNoAddressTipsPreference(enabled)
    }
}

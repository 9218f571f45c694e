package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Staged in these preferences; persisted once the enclosing edit completes.
 */
fun MutablePreferences.updateShowNoAddressTipsPreference(enabled: Boolean) {
    this[PreferenceKeys.showNoAddressTips] = enabled
}

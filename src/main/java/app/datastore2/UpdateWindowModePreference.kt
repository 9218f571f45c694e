/*
 * Stores a Boolean under PreferenceKeys.windowMode, overwriting any earlier value.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.updateWindowModePreference(enabled: Boolean) {
    this[PreferenceKeys.windowMode] = enabled
}

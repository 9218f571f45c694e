package prefs

import androidx.datastore.preferences.core.MutablePreferences
import app.datastore2.updateIsFirstRequestPermission

/**
 * Edit of the user-state store run at the end of the main screen's permission flow: the
 * permission guide (IS_FIRST_REQUEST_PERMISSION) is offered in the first flow only.
 */
class GuideFlagUpdate : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        updateIsFirstRequestPermission(preferences)
    }
}

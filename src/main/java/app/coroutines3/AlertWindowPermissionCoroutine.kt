package app.coroutines3

import app.datastore2.saveBooleanPreference
import kotlinx.coroutines.CoroutineScope

class AlertWindowPermissionCoroutine : suspend (CoroutineScope) -> Unit {

    /**
     * Only stores false through saveBooleanPreference; the scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        saveBooleanPreference(false)
    }
}

package app.coroutines3

import app.datastore2.saveBooleanPreference
import kotlinx.coroutines.CoroutineScope

/**
 * Turns the floating-window setting (WINDOW_MODE) off; base activities run it on resume when the
 * setting is on but the overlay permission has been taken away.
 */
class AlertWindowPermissionCoroutine() : suspend (CoroutineScope) -> Unit {

    /** The arguments are kept for the callers that pass them (2, null) and change nothing. */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int, @Suppress("UNUSED_PARAMETER") continuation: Any?) : this()

    /**
     * Only stores false through saveBooleanPreference; the scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        saveBooleanPreference(false)
    }
}

package app.datastore2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class ReadSettingsRecoveryContinuation(
    private val upstream: FlowCollector<Preferences>,
    private val recoveryException: Throwable
) {
    /** Read errors fall back to empty preferences; anything else is rethrown. */
    suspend fun invokeSuspend() {
        // An IOException means the read failed. Emitting empty preferences lets the mapper produce
        // every default instead of ending the flow with an error.
        if (recoveryException is IOException) {
            upstream.emit(
                emptyPreferences()
            )
            return
        }
        // Any other error propagates to the collector unchanged.
        throw recoveryException
    }
}

package app.datastore2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

/**
 * The catch handler of the settings flow (SettingsLoadTask):
 * `settingsDataStore.data.catch(ReadSettingsRecoveryContinuation())`.
 */
class ReadSettingsRecoveryContinuation : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    /** Read errors fall back to empty preferences; anything else is rethrown. */
    override suspend fun invoke(upstream: FlowCollector<Preferences>, recoveryException: Throwable) {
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

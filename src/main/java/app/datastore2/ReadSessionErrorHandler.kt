package app.datastore2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Only I/O failures become empty preferences so reads fall back to defaults; every other error is
 * rethrown.
 */
suspend fun FlowCollector<Preferences>.readSessionErrorHandler(e: Throwable) {
    if (e is IOException) {
        emit(emptyPreferences())
    } else {
        throw e
    }
}

/**
 * readSessionErrorHandler as the catch handler of the session-cache flow:
 * `cacheSessionPreferencesStore.data.catch(ReadSessionErrorHandler(...))`. The two arguments are
 * kept for the callers that pass them and change nothing.
 */
class ReadSessionErrorHandler(
    @Suppress("UNUSED_PARAMETER") flags: Int = 0,
    @Suppress("UNUSED_PARAMETER") continuation: Any? = null
) : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        collector.readSessionErrorHandler(e)
    }
}

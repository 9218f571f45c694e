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

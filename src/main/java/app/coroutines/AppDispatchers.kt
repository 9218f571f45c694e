package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dispatchers the screens launch their work on, and a flag the upgrade controller clears when
 * it starts the in-app update flow.
 */
object AppDispatchers {

    /** Dispatcher for disk and database work. */
    @JvmStatic
    val io: CoroutineDispatcher
        get() = Dispatchers.IO

    /** Cleared by UpgradeController.handleUpgradeResult when the in-app update starts. */
    @JvmStatic
    var settingsState: Boolean = true
}

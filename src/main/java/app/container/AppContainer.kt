package app.container

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * The main-thread dispatcher, under the names the screens use for it.
 */
object AppContainer {

    @JvmStatic
    val mainDispatcher: MainCoroutineDispatcher
        get() = Dispatchers.Main

    @JvmStatic
    val dispatcher: MainCoroutineDispatcher
        get() = Dispatchers.Main

    /** Also the main dispatcher; WindowModeHelper uses its `immediate` form for its scope. */
    @JvmStatic
    val Default: MainCoroutineDispatcher
        get() = Dispatchers.Main
}

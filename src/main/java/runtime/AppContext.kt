package runtime

import android.content.Context
import app.coroutines.AppHolder

/**
 * The application context: the one LocaleApplication.onCreate holds, else the one BaseApplication.onCreate
 * sets in AppUtils (the same application object in the app's process).
 */
object AppContext {
    @JvmStatic
    fun get(): Context = AppHolder.get()
}

package runtime

import android.content.Context
import app.coroutines.AppHolder
import app.util.AppUtils

/**
 * The application context: the one LocaleApplication.onCreate holds, else the one BaseApplication.onCreate
 * sets in AppUtils (the same application object in the app's process).
 */
object AppContext {
    @JvmStatic
    fun get(): Context = AppHolder.app ?: AppUtils.application
}

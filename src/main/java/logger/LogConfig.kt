package logger

import android.app.Application
import app.coroutines.AppHolder

/**
 * Where the file log writes from: the running application, or null before it has started.
 */
object LogConfig {

    @JvmStatic
    val app: Application?
        get() = AppHolder.app
}

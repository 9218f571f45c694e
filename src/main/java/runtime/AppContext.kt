package runtime

import android.content.Context
import app.coroutines.AppHolder

/** The application context, available once LocaleApplication.onCreate has run. */
object AppContext {
    @JvmStatic
    fun get(): Context = AppHolder.application
}

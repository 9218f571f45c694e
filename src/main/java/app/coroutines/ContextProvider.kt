package app.coroutines

import android.content.Context

/**
 * The application context, for code that has no context of its own. Both names give the
 * context of the application held by [AppHolder].
 */
object ContextProvider {

    @JvmStatic
    fun appContext(): Context = AppHolder.getContext()

    @JvmStatic
    fun applicationContext(): Context = AppHolder.getContext()
}

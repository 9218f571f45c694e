package app.coroutines

import android.app.Application
import android.content.Context

/**
 * Holds the running application, set first thing in LocaleApplication.onCreate.
 */
object AppHolder {

    @JvmStatic
    lateinit var application: Application

    /** The application, or null before LocaleApplication.onCreate has run. */
    @JvmStatic
    val app: Application?
        get() = if (::application.isInitialized) application else null

    @JvmStatic
    fun get(): Application = application

    @JvmStatic
    fun getContext(): Context = application.applicationContext ?: application
}

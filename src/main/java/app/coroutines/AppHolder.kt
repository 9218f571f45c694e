package app.coroutines

import android.app.Application
import android.content.Context
import app.util.AppUtils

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

    /** The application; behind LocaleApplication, the one BaseApplication.onCreate set in AppUtils. */
    @JvmStatic
    fun get(): Application = app ?: AppUtils.application

    /** The application context; behind LocaleApplication, the one BaseApplication.onCreate set in AppUtils. */
    @JvmStatic
    fun getContext(): Context {
        val application = get()
        return application.applicationContext ?: application
    }
}

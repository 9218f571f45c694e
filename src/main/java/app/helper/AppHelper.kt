package app.helper

import android.content.res.Resources
import android.util.Log
import java.util.Locale

/**
 * Lifecycle logging for the base screens, and the locale applied to resources on every lookup.
 */
object AppHelper {

    private const val TAG = "AppHelper"

    @JvmStatic
    fun getInstance(): AppHelper = this

    fun log(message: String) {
        Log.d(TAG, message)
    }

    /**
     * Puts [locale] into the configuration of [resources]. Nothing is written when the
     * configuration already holds that locale, so repeated lookups cost little.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun updateLocale(resources: Resources, locale: Locale?) {
        if (locale == null) return
        val configuration = resources.configuration
        if (configuration.locales.size() > 0 && configuration.locales.get(0) == locale) return
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}

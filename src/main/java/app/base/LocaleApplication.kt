/*
 * Application base that applies the app's chosen locale. getResources pushes
 * LanguageManager.locale into the Resources it returns, and onCreate loads the language list from
 * assets and then applies the locale. onConfigurationChanged adopts the system locale when the
 * stored language index is -1. Both onCreate and onConfigurationChanged return early outside the
 * main process, which isAppProcess identifies from /proc.
 */
package app.base

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import app.coroutines.AppHolder
import app.helper.AppHelper
import app.language.LanguageManager
import app.prefs.LanguagePrefs
import app.queue.ActivityTracker
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStream
import java.util.Locale
import java.util.Properties

abstract class LocaleApplication : Application() {

    // True only when running in the app's main process
    fun isAppProcess(): Boolean = try {
        // The first line of cmdline is the process name padded with NUL characters, which the trim
        // removes because NUL sorts below space; any read failure yields false.
        val cmdline = File("/proc/${android.os.Process.myPid()}/cmdline")
        val reader = BufferedReader(FileReader(cmdline))
        val packageName = reader.readLine().trim { it <= ' ' }
        reader.close()
        packageName == "speedometer.gpsspeedometer.gps.odometer.speed"
    } catch (ignored: Exception) {
        ignored.printStackTrace()
        false
    }

    /**
     * Calls AppHelper.updateLocale with the current LanguageManager.locale on every request, so a
     * later change to that locale reaches the next caller.
     */
    final override fun getResources(): Resources {
        val resources = super.getResources()
        AppHelper.updateLocale(resources, LanguageManager.locale)
        return resources
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(!isAppProcess()) {
            return
        }

        // Only an index of -1 lets the system change the app locale; the first locale of the new
        // configuration is taken.
        if(LanguagePrefs.loadLanguageIndex(this) == -1) {
            LanguageManager.locale = newConfig.locales.get(0)
            try {
                val configuration = resources.configuration
                configuration.setLocale(LanguageManager.locale)
                applicationContext.createConfigurationContext(configuration)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        if(!isAppProcess()) {
            return
        }

        AppHolder.application = this
        registerActivityLifecycleCallbacks(ActivityTracker())
        LanguageManager.defaultUnit
        val context = AppHolder.getContext()
        val languages = LanguageManager.languages

        loadLanguages(context, languages)

        LanguageManager.defaultUnit
        LanguagePrefs.loadLanguageIndex(this)

        try {
            val configuration = resources.configuration
            configuration.setLocale(LanguageManager.locale)
            applicationContext.createConfigurationContext(configuration)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun loadLanguages(context: Context, languages: MutableList<Pair<Locale, String>>) {
            // A non-empty list is left as it is, so repeated calls read the asset only once.
            if (languages.isEmpty()) {
                val properties = Properties()
                val assetsString = try {
                    val inputStream: InputStream = context.assets.open("app_languages.properties")
                    inputStream.use { properties.load(it) }
                    properties.getProperty("languages")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }

                // A missing file, an unreadable file and an empty languages value all end here
                // with a RuntimeException.
                if (assetsString == null || assetsString.isEmpty()) {
                    throw RuntimeException("Please create \"app_languages.properties\" file in Assets")
                }

                languages.clear()
                languages.addAll(parseLanguages(assetsString))
            }
        }

        @JvmStatic
        fun parseLanguages(assetsString: String): List<Pair<Locale, String>> =
            assetsString.split(",".toRegex()).dropLastWhile { it.isEmpty() }.map { it.trim() }.map {
                LanguageManager.unitOptions.find { config -> config.second == it }
                    ?: throw RuntimeException("language $it config error, please check your config file.")
            }
    }
}

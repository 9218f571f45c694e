package localization

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import app.helper.AppHelper
import app.language.LanguageManager
import java.util.Locale

/**
 * Puts the app language into contexts, and stores and applies the user's language choice.
 * The choice is an index into LanguageManager.languages; -1 follows the system language.
 */
object LocaleContextWrapper {

    /**
     * A context whose configuration carries the app locale; activities and services wrap their
     * base context with it in attachBaseContext.
     */
    @JvmStatic
    fun wrap(base: Context): Context {
        val locale = LanguageManager.locale
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return base.createConfigurationContext(configuration)
    }

    /** Stores the chosen index. */
    @JvmStatic
    fun setLanguageIndex(context: Context, index: Int) {
        LanguageManager.saveLanguageIndex(context, index)
    }

    /** Same as [setLanguageIndex]. */
    @JvmStatic
    fun saveLanguageIndex(context: Context, index: Int) {
        setLanguageIndex(context, index)
    }

    /** Makes the stored choice the app locale and puts it into the application's resources. */
    @JvmStatic
    fun refresh(context: Context) {
        apply(context, LanguageManager.resolve(context))
    }

    /** Same as [refresh]. */
    @JvmStatic
    fun applyLocale(context: Context) {
        refresh(context)
    }

    /** The system locale, the app locale while no language is chosen. */
    @JvmStatic
    fun getDefaultLocale(): Locale = LanguageManager.defaultUnit

    /** Same as [getDefaultLocale]. */
    @JvmStatic
    fun getLocale(): Locale = getDefaultLocale()

    /** Makes the system locale the app locale. */
    @JvmStatic
    fun applyDefaultLocale(context: Context) {
        apply(context, getDefaultLocale())
    }

    /** Same as [applyDefaultLocale]. */
    @JvmStatic
    fun persistLocale(context: Context) {
        applyDefaultLocale(context)
    }

    /** Stores [index] as the user's choice and applies it (LanguageActivity then restarts the app). */
    @JvmStatic
    fun applyLanguage(activity: Activity, index: Int) {
        setLanguageIndex(activity, index)
        refresh(activity)
    }

    private fun apply(context: Context, locale: Locale) {
        LanguageManager.locale = locale
        try {
            AppHelper.updateLocale(context.applicationContext.resources, locale)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

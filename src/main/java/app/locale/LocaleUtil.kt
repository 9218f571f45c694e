package app.locale

import android.content.Context
import android.content.res.Resources
import android.telephony.TelephonyManager
import app.config.AppConfig
import app.helper.AppHelper
import app.language.LanguageManager
import language.LanguageUtils
import java.util.Locale

/**
 * Locale helpers: the user's country (for region-dependent units and speed limits), the
 * app locale put into resources, and language codes.
 */
object LocaleUtil {

    /** Countries that use miles per hour. */
    private val imperialCountries = setOf("US", "GB", "LR", "MM")

    /** Puts [locale] into [resources], as the application does on every resource lookup. */
    @JvmStatic
    fun applyLocale(resources: Resources, locale: Locale?) {
        AppHelper.updateLocale(resources, locale)
    }

    /**
     * The user's country code, upper case: the SIM's country, else the network's, else the
     * country of the app locale, else of the system locale. Empty when none is known.
     */
    @JvmStatic
    fun readValue(context: Context): String {
        try {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (telephony != null) {
                val sim = telephony.simCountryIso
                if (!sim.isNullOrEmpty()) return sim.uppercase(Locale.ROOT)
                if (telephony.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                    val network = telephony.networkCountryIso
                    if (!network.isNullOrEmpty()) return network.uppercase(Locale.ROOT)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val appCountry = LanguageManager.locale.country
        if (appCountry.isNotEmpty()) return appCountry.uppercase(Locale.ROOT)
        return LanguageManager.defaultUnit.country.uppercase(Locale.ROOT)
    }

    /** Same as [readValue]. */
    @JvmStatic
    fun read(context: Context): String = readValue(context)

    /** Imperial units for the countries that drive in miles, metric everywhere else. */
    @JvmStatic
    fun getUnit(context: Context): AppConfig.UnitOption {
        return if (imperialCountries.contains(readValue(context))) {
            AppConfig.UnitOption.IMPERIAL
        } else {
            AppConfig.UnitOption.METRIC
        }
    }

    /** The language of [locale] as a lower-case code with legacy codes mapped ("iw" gives "he"). */
    @JvmStatic
    fun languageKey(locale: Locale?): String {
        if (locale == null) return ""
        return LanguageUtils.normalize(locale.language)
    }

    /** The language part of a code or tag such as "ru" or "zh-TW", as [languageKey] gives it. */
    @JvmStatic
    fun languageKey(code: String?): String {
        if (code.isNullOrEmpty()) return ""
        return languageKey(Locale.forLanguageTag(code.replace('_', '-')))
    }

    /**
     * The app-language code of [locale] (as in app_languages.properties, e.g. "de" or "zh-TW");
     * a language the app does not list gives its plain language code.
     */
    @JvmStatic
    fun languageCode(locale: Locale): String {
        return LanguageManager.codeOf(locale) ?: LanguageUtils.normalize(locale.language)
    }
}

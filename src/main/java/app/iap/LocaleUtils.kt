package app.iap

import android.content.Context
import app.locale.LocaleUtil
import language.LanguageUtils
import java.util.Locale

/**
 * Right-to-left checks against the locale of a context, and the app-language code of a locale.
 */
object LocaleUtils {

    /** True when the context's locale (the app language, for app contexts) is written right to left. */
    @JvmStatic
    fun isRtl(context: Context): Boolean {
        val locales = context.resources.configuration.locales
        val locale = if (locales.size() > 0) locales.get(0) else Locale.getDefault()
        return LanguageUtils.isRtlLocale(locale)
    }

    @JvmStatic
    fun isRtlLocale(context: Context): Boolean = isRtl(context)

    /** The code of [locale] as app_languages.properties names it, e.g. "en" or "zh-TW"; "" for null. */
    @JvmStatic
    fun toCode(locale: Locale?): String = if (locale == null) "" else LocaleUtil.languageCode(locale)
}

package app.language

import android.content.Context
import android.content.res.Resources
import app.coroutines.AppHolder
import java.util.Locale
import language.LanguageUtils

/**
 * The app language: the table of languages the app knows, the languages offered to the user
 * (read from the asset app_languages.properties by LocaleApplication), the stored choice and the
 * locale that follows from it.
 *
 * The choice is stored as an index into [languages]; -1 means "follow the system language".
 * (The text-to-speech manager of the same simple name is app.tts.LanguageManager.)
 */
object LanguageManager {

    private const val PREFS_NAME = "app_language"
    private const val KEY_LANGUAGE_INDEX = "language_index"

    /**
     * Every language the app can be set to: its locale and the code that names it in
     * app_languages.properties. A code in the asset that is missing here stops the start-up.
     */
    @JvmStatic
    val unitOptions: List<Pair<Locale, String>> = listOf(
        "en", "ar", "bn", "cs", "da", "de", "el", "es", "fa", "fi", "fr", "he", "hi", "hr",
        "hu", "id", "it", "ja", "ko", "ms", "nl", "nb", "pl", "pt", "pt-BR", "ro", "ru", "sk",
        "sv", "th", "tr", "uk", "ur", "vi", "zh-CN", "zh-TW"
    ).map { code -> Locale.forLanguageTag(code) to code }

    /** The languages offered to the user, in the order of the asset. Index 0 is the first one. */
    @JvmStatic
    val languages: MutableList<Pair<Locale, String>> = ArrayList()

    /** The system's first locale; the app uses it while no language is chosen (index -1). */
    @JvmStatic
    val defaultUnit: Locale
        get() = Resources.getSystem().configuration.locales.get(0) ?: Locale.getDefault()

    private var current: Locale? = null

    /**
     * The locale the app shows. Until it is set, it is resolved from the stored index once the
     * application and the language list are there; before that the system locale is returned
     * without being kept.
     */
    @JvmStatic
    var locale: Locale
        get() {
            current?.let { return it }
            val context = AppHolder.app ?: return defaultUnit
            if (languages.isEmpty()) return defaultUnit
            return resolve(context).also { current = it }
        }
        set(value) {
            current = value
        }

    /** The stored index into [languages], or -1 when the user follows the system language. */
    @JvmStatic
    fun loadLanguageIndex(context: Context): Int {
        return prefs(context).getInt(KEY_LANGUAGE_INDEX, -1)
    }

    /** Stores the index at once (commit), since a language change may end the process next. */
    @JvmStatic
    fun saveLanguageIndex(context: Context, index: Int) {
        prefs(context).edit().putInt(KEY_LANGUAGE_INDEX, index).commit()
    }

    /** The locale of the stored choice: the chosen language, or the system locale for -1. */
    @JvmStatic
    fun resolve(context: Context): Locale {
        val index = loadLanguageIndex(context)
        return if (index in languages.indices) languages[index].first else defaultUnit
    }

    /** The code of the app language matching [locale] (same language and, if any, country). */
    @JvmStatic
    fun codeOf(locale: Locale): String? {
        val language = LanguageUtils.normalize(locale.language)
        val candidates = unitOptions.filter { LanguageUtils.normalize(it.first.language) == language }
        return (candidates.firstOrNull { it.first.country.equals(locale.country, ignoreCase = true) }
            ?: candidates.firstOrNull { it.first.country.isEmpty() }
            ?: candidates.firstOrNull())?.second
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}

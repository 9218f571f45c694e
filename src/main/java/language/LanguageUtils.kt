package language

import java.util.Locale

/**
 * The table of right-to-left languages. Codes are looked up lower-case and after [languageAliases],
 * which maps the legacy ISO codes Java and Android still report to the current ones.
 */
object LanguageUtils {

    /** Legacy or alternative language codes and the code used in [rtlLanguages]. */
    @JvmStatic
    val languageAliases: Map<String, String> = mapOf(
        "iw" to "he",
        "in" to "id",
        "ji" to "yi",
        "pes" to "fa",
        "prs" to "fa",
        "arb" to "ar",
        "urd" to "ur"
    )

    /** Languages written right to left. */
    @JvmStatic
    val rtlLanguages: Set<String> = setOf("ar", "fa", "he", "ur", "ps", "sd", "ug", "yi", "ckb", "dv", "ku")

    /** The lower-case code with the alias applied. */
    @JvmStatic
    fun normalize(language: String): String {
        val lower = language.lowercase(Locale.ROOT)
        return languageAliases[lower] ?: lower
    }

    @JvmStatic
    fun isRtlLocale(locale: Locale?): Boolean {
        if (locale == null) return false
        return rtlLanguages.contains(normalize(locale.language))
    }

    /** Takes a language code or tag such as "ar" or "fa-IR". */
    @JvmStatic
    fun isRtlLocale(code: String?): Boolean {
        if (code.isNullOrEmpty()) return false
        return isRtlLocale(Locale.forLanguageTag(code.replace('_', '-')))
    }
}

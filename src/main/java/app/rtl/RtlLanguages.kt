package app.rtl

import language.LanguageUtils

/**
 * The right-to-left language table as the language screens name it: alternate codes mapped to
 * their main code, and the codes written right to left. Both come from LanguageUtils.
 */
object RtlLanguages {

    @JvmStatic
    val aliases: Map<String, String>
        get() = LanguageUtils.languageAliases

    @JvmStatic
    val codes: Set<String>
        get() = LanguageUtils.rtlLanguages

    /** Same as codes. */
    @JvmStatic
    val rtlLanguages: Set<String>
        get() = LanguageUtils.rtlLanguages
}

package app.tts

/**
 * Codes of the app languages ("en", "de", …) that voice alerts are offered in; BaseApplication
 * fills it at start from AppConfig.supportedLanguages.
 */
object SupportedLanguages {

    @JvmField
    val codes: MutableList<String> = mutableListOf()
}

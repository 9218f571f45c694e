package app.tts

/** Speaks text once the engine being made has started (LanguageManager.speechTask). */
class SpeechTask(private val languageManager: LanguageManager, private val text: String) : Runnable {
    override fun run() {
        languageManager.ResultUtils().execute(text)
    }
}

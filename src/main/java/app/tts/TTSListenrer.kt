package app.tts

import android.speech.tts.UtteranceProgressListener

/**
 * Progress of one voice alert: when the utterance is done or fails, the manager is no longer
 * speaking and the callback hears the utterance id (the text spoken).
 */
class TTSListenrer(
    private val languageManager: LanguageManager,
    private val callback: SpeakCallback
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String?) {
        languageManager.isRunning = true
    }

    override fun onDone(utteranceId: String?) {
        languageManager.isRunning = false
        callback.onSpeakFinished(utteranceId ?: "")
    }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) {
        languageManager.isRunning = false
        callback.onSpeakFinished(utteranceId ?: "")
    }

    override fun onError(utteranceId: String?, errorCode: Int) {
        languageManager.isRunning = false
        callback.onSpeakFinished(utteranceId ?: "")
    }
}

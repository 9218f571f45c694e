package app.tts

/** Told when an utterance has finished (done or failed). */
interface SpeakCallback {
    fun onSpeakFinished(text: String)
}

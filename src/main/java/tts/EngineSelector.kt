package tts

import android.speech.tts.TextToSpeech
import app.tts.TtsInitializer

/** Makes an engine the one the app speaks with (stored in TtsPrefs as tts_engine_name/label). */
object EngineSelector {

    /** Stores engine as the chosen one; null keeps the current choice. */
    @JvmStatic
    fun setEngine(engine: TextToSpeech.EngineInfo?) {
        if (engine == null) return
        TtsInitializer.saveEngineInfo(engine)
    }
}

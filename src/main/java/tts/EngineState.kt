package tts

import android.speech.tts.TextToSpeech
import org.json.JSONArray

/**
 * Progress of the voice-data check over the installed engines (MainActivity.onActivityResult,
 * request 1002): the engines in the order they are tried, the one being tried, and the voices of
 * the bundled pico engine kept as a fallback when no other engine speaks the device language.
 */
class EngineState private constructor() {

    @JvmField
    var index: Int = 0

    @JvmField
    val engines: MutableList<TextToSpeech.EngineInfo> = ArrayList()

    @JvmField
    var hasPico: Boolean = false

    @JvmField
    var picoLabel: String = ""

    @JvmField
    var picoVoices: JSONArray = JSONArray()

    /** Back to the start: no engines listed, no pico fallback. */
    fun clear() {
        index = 0
        engines.clear()
        hasPico = false
        picoLabel = ""
        picoVoices = JSONArray()
    }

    companion object {
        private val instance = EngineState()

        @JvmStatic
        fun getInstance(): EngineState = instance
    }
}

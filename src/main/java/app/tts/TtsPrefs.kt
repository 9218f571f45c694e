/*
 * Wraps the private "tts_sp" SharedPreferences file, reached through AppContextHolder.ttsContext,
 * which must be set before any call here or the lateinit access throws. Getters return "" for
 * absent keys. Writes use commit, so they block until stored, and a null preferences object makes
 * them do nothing.
 */
package app.tts

import android.content.SharedPreferences

object TtsPrefs {
    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    fun getInstance(): TtsPrefs = this

    /** Same as getPreferences(). */
    @get:JvmName("preferencesOrNull")
    val preferences: SharedPreferences?
        get() = getPreferences()

    @Synchronized
    fun getPreferences(): SharedPreferences? {
        // Mode 0 is MODE_PRIVATE.
        return AppContextHolder.ttsContext.getSharedPreferences("tts_sp", 0)
    }
    
    fun getEngineName(): String {
        return getPreferences()?.getString("tts_engine_name", "") ?: ""
    }

    fun setEngineLabel(value: String) {
        // Goes through putString, so the write is synchronized and committed like the others.
        putString(AppContextHolder.ttsContext.getSharedPreferences("tts_sp", 0), "tts_engine_label", value)
    }
    
    fun getVoiceLanguage(): String {
        return getPreferences()?.getString("voice_language", "") ?: ""
    }
    
    @Synchronized
    fun putBoolean(prefs: SharedPreferences?, key: String, value: Boolean) {
        // commit writes synchronously and its success result is discarded.
        prefs?.edit()?.putBoolean(key, value)?.commit()
    }
    
    @Synchronized
    fun putString(prefs: SharedPreferences?, key: String, value: String?) {
        prefs?.edit()?.putString(key, value)?.commit()
    }
}

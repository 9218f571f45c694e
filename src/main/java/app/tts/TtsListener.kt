package app.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.util.Log

/**
 * Told of every start of the process's engine (LanguageManager.listener, set by TtsInitializer).
 * Stores in TtsPrefs whether the engine can speak the app's language ("tts_can_use"), which
 * TtsEngineChecker reads before each speech.
 */
class TtsListener(context: Context) : TextToSpeech.OnInitListener {

    private val appContext: Context = context.applicationContext ?: context

    override fun onInit(status: Int) {
        val manager = LanguageManager.getInstance(appContext)
        var canUse = false
        if (status == TextToSpeech.SUCCESS) {
            val engine = manager.tts
            canUse = try {
                engine != null && engine.isLanguageAvailable(manager.locale) >= TextToSpeech.LANG_AVAILABLE
            } catch (e: Exception) {
                false
            }
        }
        Log.i("TtsListener", "engine started, status $status, can speak ${manager.locale}: $canUse")
        TtsPrefs.putBoolean(TtsPrefs.getPreferences(), TtsEngineChecker.KEY_CAN_USE, canUse)
        val checker = TtsEngineChecker.getInstance()
        checker.isChecking = false
        checker.retryCount = if (canUse) 0 else checker.retryCount + 1
    }
}

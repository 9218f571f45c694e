/*
 * Plays the test sentence when the TTS test button is tapped. It does nothing if the fragment is
 * detached or if LanguageManager reports it is already running. If the engine checker finds an
 * engine available, the text is spoken at once; otherwise the engine is restarted and a SpeechTask
 * holding the text is left on the manager.
 */
package app.galvidex

import android.util.Log
import android.view.View
import app.tts.LanguageManager
import app.tts.SpeechTask
import app.tts.TtsEngineChecker
import speedometer.gpsspeedometer.gps.odometer.speed.R

class TtsTestClickListener(private val fragment: TtsTestFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.getTtsActivity()
        if (context != null) {
            val languageManager = LanguageManager.getInstance(context)
            val text = context.getString(R.string.test_text)
            if (!languageManager.isRunning) {
                Log.v("testTTS", "text=$text")

                if (TtsEngineChecker.getInstance().isAvailable(languageManager.appContext)) {
                    languageManager.ResultUtils().execute(text)
                } else {
                    languageManager.releaseEngine()
                    languageManager.initEngine()
                    languageManager.speechTask = SpeechTask(languageManager, text)
                }
            }
        }
    }
}

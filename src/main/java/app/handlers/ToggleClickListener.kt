package app.handlers

import android.speech.tts.TTSNotFoundActivity
import android.view.View
import app.dialog.InfoDialog2
import app.galvidex.TtsChoiceFragment
import app.tts.LanguageManager

/**
 * kind 1: the engine choice of the TTS guide (TtsChoiceFragment): opens the system's
 * text-to-speech settings to make the new engine the preferred one, and moves the guide on to its
 * language step. kind 2: closes InfoDialog2.
 */
class ToggleClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 1) {
            val activity = (target as TtsChoiceFragment).getTtsActivity() ?: return
            LanguageManager.openSettings(activity)
            activity.step = TTSNotFoundActivity.Step.STEP2
            activity.updateStep()
        } else if (kind == 2) {
            // The close icon of InfoDialog2.
            (target as InfoDialog2).dismiss()
        }
    }
}

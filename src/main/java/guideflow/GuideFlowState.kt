package guideflow

import app.tts.LanguageManager

/** The language state the onboarding language screen resets when a language is confirmed. */
object GuideFlowState {

    /** Drops the speech language state, so it is read again for the newly chosen language. */
    @JvmStatic
    fun update() {
        LanguageManager.reset()
    }
}

package guideflow

import android.content.Context
import app.tts.TtsInitializer

/**
 * Steps of leaving the onboarding language screen (variant B), as GuideLanguageActivity does them
 * directly.
 */
object GuideFlow {

    /** Before the language changes: releases the speech engine, so it is rebuilt in the new one. */
    @JvmStatic
    fun onNext(context: Context) {
        TtsInitializer.releaseTts(context)
    }
}

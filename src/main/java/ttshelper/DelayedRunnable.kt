package ttshelper

import android.speech.tts.TTSNotFoundActivity
import app.tts.TtsEngineChecker

/**
 * Runs 500 ms after the guide shows its language step (kind 0): without any installed engine
 * that step cannot be done, so the store page of an engine opens instead.
 */
class DelayedRunnable(private val activity: TTSNotFoundActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity.step != TTSNotFoundActivity.Step.STEP2) return
        if (!TtsEngineChecker.hasInstalledEngine(activity)) {
            activity.openTtsInstallPage()
        }
    }
}

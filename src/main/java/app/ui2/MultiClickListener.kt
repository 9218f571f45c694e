/*
 * Click listener whose kind selects the action: kind 0 dismisses a dialog, and kind 1 starts
 * voice-data installation from a DataDownloadFragment's TTS activity and moves that activity to
 * the waiting step. Any other kind cancels and releases an UpgradeDialog's action listener,
 * reloads the app runtime and dismisses the dialog.
 */
package app.ui2

import android.speech.tts.TTSNotFoundActivity
import android.view.View
import androidx.appcompat.app.AppCompatDialog as b_2
import app.dialog.UpgradeDialog
import app.tts.LanguageManager
import app.galvidex.DataDownloadFragment
import app.upgrade.AppRuntime

class MultiClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        when (kind) {
            0 -> {
                (target as b_2).dismiss()
            }
            1 -> {
                val fragment = target as DataDownloadFragment
                // With no TTS activity, nothing happens; updateStep runs after the step is
                // assigned, so it sees the waiting step.
                fragment.getTtsActivity()?.let { activity ->
                    LanguageManager.startVoiceInstall(activity)
                    activity.step = TTSNotFoundActivity.Step.STEP2_WAITING
                    activity.updateStep()
                }
            }
            else -> {
                val dialog = target as UpgradeDialog
                dialog.actionListener?.cancel()
                dialog.actionListener?.release()
                val runtime = AppRuntime.getInstance()
                runtime.load()
                runtime.config.value
                dialog.dismiss()
            }
        }
    }
}

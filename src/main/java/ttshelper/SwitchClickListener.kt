package ttshelper

import android.speech.tts.TTSNotFoundActivity
import android.view.View

/** The guide's "switch engine" button (kind 0): opens the store page of Google's speech engine. */
class SwitchClickListener(private val activity: TTSNotFoundActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.openTtsInstallPage()
    }
}

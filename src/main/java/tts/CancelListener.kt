package tts

import app.tts.TtsPrefs

/** "Later" of VoiceNotAvailableDialog: the guide is no longer opened by itself. */
class CancelListener(private val manager: TTSManager) : () -> Unit {
    override fun invoke() {
        TtsPrefs.putBoolean(TtsPrefs.getPreferences(), TTSManager.KEY_IGNORE_GUIDE, true)
    }
}

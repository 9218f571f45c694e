package tts

/** "Set up" of VoiceNotAvailableDialog: opens the TTS guide over the top activity. */
class ConfirmListener(private val manager: TTSManager) : () -> Unit {
    override fun invoke() {
        val activity = manager.getTopActivity() ?: return
        manager.openGuide(activity)
    }
}

package ttspresenter

/** What the TTS guide's presenter found. */
enum class PresenterEvent {
    /** A text-to-speech engine has been installed. */
    ENGINE_INSTALLED,

    /** The engine can now speak the app's language. */
    VOICE_READY
}

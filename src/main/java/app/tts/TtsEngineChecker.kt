package app.tts

import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech

/**
 * Whether text-to-speech can be used: an engine is installed, and the last engine start
 * (TtsListener) found it able to speak the app's language ("tts_can_use" in TtsPrefs).
 * TtsInitializer keeps the installed engines and the state of its default-engine check here.
 */
class TtsEngineChecker private constructor() {

    /** Failed checks in a row. */
    @JvmField
    var retryCount: Int = 0

    /** True while a check of the engines is under way. */
    @JvmField
    var isChecking: Boolean = false

    /** The engines found installed at the last check. */
    @JvmField
    var engines: List<TextToSpeech.EngineInfo>? = null

    /** An engine is installed and the last engine start could speak the app's language. */
    fun isEngineAvailable(context: Context?): Boolean {
        val ctx = context ?: return false
        return hasInstalledEngine(ctx) && canUse()
    }

    /** The process's engine exists and can speak (speech may start now). */
    fun isAvailable(context: Context?): Boolean {
        val ctx = context ?: return false
        return LanguageManager.getInstance(ctx).tts != null && isEngineAvailable(ctx)
    }

    private fun canUse(): Boolean = try {
        TtsPrefs.getPreferences()?.getBoolean(KEY_CAN_USE, false) ?: false
    } catch (e: Exception) {
        false
    }

    companion object {
        /** TtsPrefs key: the last engine start could speak the app's language. */
        const val KEY_CAN_USE = "tts_can_use"

        private val instance = TtsEngineChecker()

        @JvmStatic
        fun getInstance(): TtsEngineChecker = instance

        /** Whether any text-to-speech engine is installed (asked of the package manager). */
        @JvmStatic
        fun hasInstalledEngine(context: Context): Boolean = try {
            context.packageManager
                .queryIntentServices(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0)
                .isNotEmpty()
        } catch (e: Exception) {
            false
        }

        /** Whether packageName is an installed text-to-speech engine. */
        @JvmStatic
        fun isEnginePackage(context: Context, packageName: String?): Boolean {
            if (packageName.isNullOrEmpty()) return false
            return try {
                context.packageManager
                    .queryIntentServices(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).setPackage(packageName), 0)
                    .isNotEmpty()
            } catch (e: Exception) {
                false
            }
        }
    }
}

package tts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.speech.tts.TTSNotFoundActivity
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.util.Log
import app.tts.LanguageManager
import app.tts.TtsEngineChecker
import app.tts.TtsPrefs
import com.blankj.utilcode.util.ActivityUtils
import java.lang.ref.WeakReference

/**
 * The voice-data check of the text-to-speech engines and what follows from it. checkVoiceData asks
 * an engine (ACTION_CHECK_TTS_DATA) which voices it has; the answer comes back to the activity
 * as request 1002 (the device language must be among the voices; EngineState walks through the
 * engines) or 1003 (any voice will do), where MainActivity stores the chosen engine and voices
 * (voice_config in TtsPrefs) and calls notifyReady, or notifyFailed and showVoiceDialog. The first
 * check (1002) starts from the task MainActivity posts 2 s after its start (ActivityTask kind 4).
 */
class TTSManager private constructor(context: Context) {

    @JvmField
    val appContext: Context = context.applicationContext ?: context

    /** True once a voice-data check succeeded in this process. */
    @JvmField
    var isVoiceDataChecked: Boolean = false

    private var activityRef: WeakReference<Activity>? = null

    /**
     * Asks engineName (or the default engine) for its voice data; the result comes to activity's
     * onActivityResult as REQUEST_CHECK_DEFAULT when checkDefault is set, else REQUEST_CHECK_ANY.
     * With checkDefault and no engine list yet, the installed engines are listed into EngineState
     * first. When no engine can answer, the check counts as failed (and with fromActivity the
     * guide may open).
     */
    fun checkVoiceData(activity: Activity, engineName: String?, fromActivity: Boolean, checkDefault: Boolean) {
        activityRef = WeakReference(activity)
        val state = EngineState.getInstance()
        if (checkDefault && state.engines.isEmpty()) {
            listEngines(activity, engineName)
        }
        val intent = Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA)
        if (!TextUtils.isEmpty(engineName)) {
            intent.setPackage(engineName)
        }
        try {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, if (checkDefault) REQUEST_CHECK_DEFAULT else REQUEST_CHECK_ANY)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "no engine answers the voice-data check: ${e.message}")
            notifyFailed()
            if (fromActivity && !isVoiceDataChecked) {
                showVoiceDialog(activity, true)
            }
        }
    }

    /** The installed engines, engineName first, become the list EngineState walks through. */
    private fun listEngines(context: Context, engineName: String?) {
        val state = EngineState.getInstance()
        val engines = try {
            val probe = TextToSpeech(context.applicationContext ?: context, null)
            val list = probe.engines ?: emptyList()
            probe.shutdown()
            list
        } catch (e: Exception) {
            emptyList<TextToSpeech.EngineInfo>()
        }
        state.clear()
        engines.sortedBy { if (it.name == engineName) 0 else 1 }.forEach { state.engines.add(it) }
        TtsEngineChecker.getInstance().engines = engines
    }

    /** Starts the engine again so that it speaks with the engine just chosen. */
    fun initSpeaker() {
        val manager = LanguageManager.getInstance(appContext)
        manager.enabled = true
        manager.initEngine()
    }

    /** The chosen engine has voices for the app: speech may be used. */
    fun notifyReady() {
        TtsPrefs.putBoolean(TtsPrefs.getPreferences(), TtsEngineChecker.KEY_CAN_USE, true)
    }

    /** No engine has voices for the app: voice alerts fall silent. */
    fun notifyFailed() {
        TtsPrefs.putBoolean(TtsPrefs.getPreferences(), TtsEngineChecker.KEY_CAN_USE, false)
    }

    /**
     * The voice check failed: opens the TTS guide, unless auto is set and the guide has been
     * turned off (shown often enough, or declined in VoiceNotAvailableDialog).
     */
    fun showVoiceDialog(activity: Activity, auto: Boolean) {
        val ignored = TtsPrefs.getPreferences()?.getBoolean(KEY_IGNORE_GUIDE, false) ?: false
        if (auto && ignored) return
        openGuide(activity)
    }

    /** Opens the TTS guide over activity. */
    fun openGuide(activity: Activity) {
        if (activity.isFinishing) return
        try {
            activity.startActivity(Intent(activity, TTSNotFoundActivity::class.java))
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(0, 0)
        } catch (e: Exception) {
            Log.w(TAG, "the TTS guide could not open: ${e.message}")
        }
    }

    /** The activity of the last check if it is still alive, else the app's top activity. */
    fun getTopActivity(): Activity? {
        activityRef?.get()?.let { if (!it.isFinishing && !it.isDestroyed) return it }
        return try {
            ActivityUtils.getTopActivity()
        } catch (e: Exception) {
            null
        }
    }

    /** Forgets the check (the language or the engine changed): the next check starts over. */
    fun reset() {
        isVoiceDataChecked = false
        EngineState.getInstance().clear()
    }

    companion object {
        private const val TAG = "TTSManager"

        /** Voice check that needs the device language among the voices. */
        const val REQUEST_CHECK_DEFAULT = 1002

        /** Voice check that takes any voice. */
        const val REQUEST_CHECK_ANY = 1003

        /** TtsPrefs key: the guide is not opened by itself any more. */
        const val KEY_IGNORE_GUIDE = "ignore_no_tts_guide"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TTSManager? = null

        @JvmStatic
        fun getInstance(context: Context): TTSManager {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: TTSManager(context).also { instance = it }
            }
        }

        /** The installed engine called name, or null. */
        @JvmStatic
        fun findEngine(name: String?, engines: List<TextToSpeech.EngineInfo>?): TextToSpeech.EngineInfo? {
            if (name == null) return null
            return LanguageManager.findEngine(name, engines)
        }
    }
}

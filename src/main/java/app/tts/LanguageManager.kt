package app.tts

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import android.util.Log
import app.coroutines.AppHolder
import java.util.Locale

/**
 * The text-to-speech engine of the process (one instance) and the steps of the TTS guide that
 * open the system's TTS settings or install an engine or its voice data.
 *
 * The engine is made at start (TtsInitializer.startTts, through refresh) or on demand (initTts /
 * initEngine) with the engine stored in TtsPrefs ("tts_engine_name"), or the system default when
 * none is stored, and speaks in locale. Nothing is made while enabled is off; BaseApplication
 * turns it on at start.
 */
class LanguageManager private constructor(context: Context) {

    @JvmField
    val appContext: Context = context.applicationContext ?: context

    /** Language the engine speaks. */
    @JvmField
    var locale: Locale = Locale.getDefault()

    /** Set by TtsInitializer once an installed engine was found. */
    @JvmField
    var isReady: Boolean = false

    /** True while TtsInitializer has not finished starting the engine. */
    @JvmField
    var isPending: Boolean = true

    /** Whether an engine may be made in this process. */
    @JvmField
    @Volatile
    var enabled: Boolean = false

    /** Told the result of every engine start. */
    @JvmField
    var listener: TextToSpeech.OnInitListener? = null

    @JvmField
    @Volatile
    var tts: TextToSpeech? = null

    /** Speech is skipped (the caller is told it finished at once). */
    @JvmField
    var muted: Boolean = false

    /** Engine re-creations in a row after a failed speak; SpeedAlertHelper allows one. */
    @JvmField
    var retryCount: Int = 0

    /** Set when a voice alert asked to speak. */
    @JvmField
    var speakRequested: Boolean = false

    /** True while ResultUtils is speaking. */
    @JvmField
    @Volatile
    var isRunning: Boolean = false

    /** Runs once, when the engine being made has started. */
    @JvmField
    var speechTask: Runnable? = null

    /** Progress dialog of the guide, dismissed through TaskRunnable kind 3. */
    @JvmField
    var progressDialog: Dialog? = null

    /** The engine, made now if there is none; null while enabled is off or if making it fails. */
    fun initTts(): TextToSpeech? {
        tts?.let { return it }
        initEngine(appContext, false)
        return tts
    }

    /** Makes the engine again (the old one is shut down first). */
    fun initEngine() {
        initEngine(appContext, true)
    }

    /**
     * Makes the engine when there is none, or always when force is set. When it has started, the
     * locale is applied, listener is told and a waiting speechTask runs.
     */
    @Synchronized
    fun initEngine(context: Context, force: Boolean) {
        if (!enabled) return
        if (tts != null && !force) return
        releaseEngine()
        val engineName = try {
            TtsPrefs.getEngineName()
        } catch (e: Exception) {
            ""
        }
        val onInit = TextToSpeech.OnInitListener { status -> onEngineStarted(status) }
        tts = try {
            if (TextUtils.isEmpty(engineName)) {
                TextToSpeech(context.applicationContext ?: context, onInit)
            } else {
                TextToSpeech(context.applicationContext ?: context, onInit, engineName)
            }
        } catch (e: Exception) {
            Log.w(TAG, "engine start failed: ${e.message}")
            null
        }
    }

    private fun onEngineStarted(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            refresh()
            val task = speechTask
            speechTask = null
            task?.run()
        } else {
            Log.w(TAG, "engine start failed, status $status")
        }
        listener?.onInit(status)
    }

    /** Applies locale to the engine, made first when there is none (TtsInitializer.startTts starts it so). */
    fun refresh() {
        val engine = initTts() ?: return
        try {
            engine.language = locale
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Stops and shuts down the engine; the next initTts makes a new one. */
    @Synchronized
    fun releaseEngine() {
        val engine = tts ?: return
        tts = null
        isRunning = false
        try {
            engine.stop()
            engine.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Releases the engine and forgets a waiting speechTask. */
    fun release() {
        speechTask = null
        releaseEngine()
    }

    /** Speaks one text now with the engine (made if needed); isRunning holds until it is done. */
    inner class ResultUtils {

        fun execute(text: String) {
            val engine = initTts() ?: return
            if (muted || TextUtils.isEmpty(text)) return
            isRunning = true
            engine.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {
                }

                override fun onDone(utteranceId: String?) {
                    isRunning = false
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {
                    isRunning = false
                }
            })
            val params = Bundle()
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume)
            val result = engine.speak(text, TextToSpeech.QUEUE_FLUSH, params, text)
            if (result != TextToSpeech.SUCCESS) {
                isRunning = false
            }
        }
    }

    companion object {
        private const val TAG = "LanguageManager"
        private const val GOOGLE_TTS = "com.google.android.tts"

        /** Volume of every utterance, 0..1. */
        @JvmField
        var volume: Float = 1.0f

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: LanguageManager? = null

        /** The instance; context may be null once the application has started. */
        @JvmStatic
        fun getInstance(context: Context?): LanguageManager {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: LanguageManager(context ?: AppHolder.getContext()).also { instance = it }
            }
        }

        @JvmStatic
        fun get(context: Context?): LanguageManager = getInstance(context)

        /** Releases the engine and drops the instance, so the next one starts in the new language. */
        @JvmStatic
        fun reset() {
            val current = synchronized(this) { instance.also { instance = null } } ?: return
            current.release()
            // The new instance keeps the process's permission to make an engine.
            if (current.enabled) getInstance(current.appContext).enabled = true
        }

        /** The installed engine called name, or null. */
        @JvmStatic
        fun findEngine(name: String, engines: List<TextToSpeech.EngineInfo>?): TextToSpeech.EngineInfo? =
            engines?.firstOrNull { it.name == name }

        /** Opens the system's text-to-speech settings (the general settings when there are none). */
        @JvmStatic
        fun openSettings(context: Context) {
            if (!start(context, Intent("com.android.settings.TTS_SETTINGS"))) {
                start(context, Intent(Settings.ACTION_SETTINGS))
            }
        }

        /** Opens the store page of Google's speech engine. */
        @JvmStatic
        fun startInstall(context: Context) {
            if (!start(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$GOOGLE_TTS")))) {
                start(context, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$GOOGLE_TTS")))
            }
        }

        /** Asks the stored engine (or any engine) to install its voice data. */
        @JvmStatic
        fun startVoiceInstall(context: Context) {
            val intent = Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)
            val engineName = try {
                TtsPrefs.getEngineName()
            } catch (e: Exception) {
                ""
            }
            if (!TextUtils.isEmpty(engineName)) intent.setPackage(engineName)
            if (!start(context, intent) && !TextUtils.isEmpty(engineName)) {
                start(context, Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA))
            }
        }

        private fun start(context: Context, intent: Intent): Boolean {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return try {
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            } catch (e: SecurityException) {
                false
            }
        }
    }
}

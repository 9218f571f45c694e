/*
 * Prepares text-to-speech at startup. startTts probes the installed engines with a throwaway
 * TextToSpeech and, only if one exists, sets LanguageManager's locale and ready flags, makes sure
 * a default engine is stored and installs a TtsListener. initDefaultEngine does its selection only
 * when TtsPrefs holds no engine name, and saves the chosen engine's name and label through
 * saveEngineInfo. releaseTts tears down TTSManager and LanguageManager. Holder supplies the single
 * shared instance.
 */
package app.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import java.util.Locale
import tts.TTSManager

class TtsInitializer {

    /**
     * Synchronized on the instance, so concurrent calls on the shared Holder instance run one
     * after another.
     */
    @Synchronized
    fun startTts(context: Context, defaultLocale: Locale) {
        // The engine list is read right after construction, and the instance is shut down at once
        // because it is only a probe.
        val tempTts = TextToSpeech(context, null)
        val engines = tempTts.engines
        val hasEngine = engines != null && engines.isNotEmpty()
        
        tempTts.shutdown()
        
        // With no engine installed, LanguageManager is left untouched.
        if (!hasEngine) return
        
        // isReady is set before initDefaultEngine runs, so when called from here its last branch
        // never calls initEngine.
        LanguageManager.getInstance(context).locale = defaultLocale
        LanguageManager.getInstance(context).isReady = true
        
        initDefaultEngine(context)
        LanguageManager.getInstance(context).refresh()
        
        TtsPrefs.getEngineName()
        LanguageManager.getInstance(context).isPending = false
        
        LanguageManager.getInstance(context).listener = TtsListener(context)
    }

    companion object {
        /** The one instance (Holder.instance), as BaseApplication and SpeedAlertHelper name it. */
        @JvmStatic
        val instance: TtsInitializer
            get() = Holder.instance

        // Picks Google's engine, then Samsung's, else the first installed one
        @JvmStatic
        fun initDefaultEngine(context: Context) {
            val engineName = TtsPrefs.getEngineName()
            // getEngineName returns "" both for a missing key and for an empty stored value, so
            // either case triggers selection.
            if (TextUtils.isEmpty(engineName)) {
                val tempTts = TextToSpeech(context, null)
                val engines = tempTts.engines
                
                // Resets TtsEngineChecker's retry state and hands it the same engine list used for
                // the choice below.
                TtsEngineChecker.getInstance().retryCount = 0
                TtsEngineChecker.getInstance().isChecking = false
                TtsEngineChecker.getInstance().engines = engines
                
                tempTts.shutdown()
                
                try {
                    val googleEngine = LanguageManager.findEngine("com.google.android.tts", engines)
                    val samsungEngine = LanguageManager.findEngine("com.samsung.SMT", engines)
                    
                    when {
                        googleEngine != null -> {
                            // The checked flag is written for the Google and Samsung choices and
                            // when a name is already stored, but not in the first-engine branch.
                            TtsPrefs.putBoolean(TtsPrefs.getPreferences(), "has_checked_default_engine", true)
                            saveEngineInfo(googleEngine)
                        }
                        samsungEngine != null -> {
                            TtsPrefs.putBoolean(TtsPrefs.getPreferences(), "has_checked_default_engine", true)
                            saveEngineInfo(samsungEngine)
                        }
                        // For example, with engines [x, y] and neither preferred package present,
                        // x is saved.
                        engines.size >= 1 -> {
                            val firstEngine = LanguageManager.findEngine(engines[0].name, engines)
                            if (firstEngine != null) {
                                saveEngineInfo(firstEngine)
                                tempTts.defaultEngine
                            }
                        }
                        else -> {
                            if (!LanguageManager.getInstance(context).isReady) {
                                LanguageManager.getInstance(context).initEngine(context, true)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                TtsPrefs.putBoolean(TtsPrefs.getPreferences(), "has_checked_default_engine", true)
            }
        }

        @JvmStatic
        fun saveEngineInfo(engineInfo: TextToSpeech.EngineInfo?) {
            // A null engine writes nothing.
            if (engineInfo != null) {
                val name = engineInfo.name
                val label = engineInfo.label
                // The label is written before the name; both go to the same "tts_sp" file.
                TtsPrefs.setEngineLabel(label)
                TtsPrefs.putString(TtsPrefs.getPreferences(), "tts_engine_name", name)
            }
        }
        
        @JvmStatic
        fun releaseTts(context: Context) {
            TTSManager.getInstance(context).reset()
            LanguageManager.getInstance(context).release()
        }
    }
    
    /**
     * The object is initialised on first access, so the instance is created the first time it is
     * requested.
     */
    object Holder {
        @JvmField
        val instance = TtsInitializer()
    }
}

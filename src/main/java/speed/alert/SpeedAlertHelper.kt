/*
 * Drives over-speed warnings. A settings collector started in init updates the threshold and calls
 * checkSpeedAlert, which converts the current trip speed into the chosen unit, compares it with
 * the threshold, and either starts alerts or silences them through pause2. On the first over-speed
 * check it launches a spoken warning in voiceJob (a bundled per-language clip, or TextToSpeech as
 * a fallback). Once that job has completed, later checks loop a short beep and vibrate. The paused
 * flag, voiceJob, playbackStarted and the cached sound and stream ids are shared state, and -1
 * marks an id as not loaded or not playing.
 */
package speed.alert

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import app.location.LocationSessionState
import logging.AppLogger
import app.tts.LanguageManager
import app.tts.SpeakCallback
import app.tts.TTSListenrer
import app.tts.TtsEngineChecker
import app.tts.TtsInitializer
import app.tts.TtsPrefs
import app.util.AppUtils
import app.util.CommonUtils
import app.util.Analytics
import app.config.AppConfig
import app.locale.LocaleUtil
import app.datastore2.SettingsState
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.suspendCancellableCoroutine
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

class SpeedAlertHelper(private val context: Context) {
    /**
     * Each pool is built on first access. pauseVoice touches this pool only once a stream id above
     * zero exists, so a pause alone does not create it.
     */
    val alertSoundPool: SoundPool by lazy {
        createAlertPool()
    }
    val speechSoundPool: SoundPool by lazy {
        createSpeechPool()
    }


    /**
     * Every check below treats only values above zero as a loaded sample or a live stream.
     * alertStreamId is kept after a pause so the looping beep can be resumed instead of restarted.
     */
    var alertSoundId = -1
    var speechSoundId = -1
    var alertStreamId = -1
    var speechStreamId = -1
    /**
     * Set by pause2 and cleared when speed goes over the threshold. While it is true,
     * playAlertVoice and startVibrator do not start anything.
     */
    var paused = false
    /**
     * Starts true, so the first over-speed check launches speech and sets it false. While it stays
     * false, later checks play the beep only after voiceJob has completed.
     */
    var voiceJob: Job? = null
    /**
     * Default 10 until the first settings emission replaces it. It is compared with the speed in
     * the user's unit, not in m/s.
     */
    private var speedThreshold = 10
    var playbackStarted : Boolean = true

    /**
     * Launched coroutines run on the main thread, without a re-dispatch when already on it.
     * Because of SupervisorJob, one failed playback does not cancel the settings collector or the
     * other jobs.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * VibratorManager exists from API 31 (S); older releases fetch the Vibrator service directly.
     */
    private val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    /**
     * Allows up to 10 simultaneous streams, tagged as sonification; before Lollipop the legacy
     * constructor on the alarm stream is used.
     */
    private fun createAlertPool() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val soundPoolBuilder = SoundPool.Builder()
            soundPoolBuilder.setMaxStreams(10).setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            soundPoolBuilder.build()
        } else {
            SoundPool(10, AudioManager.STREAM_ALARM, 0)
        }
    /**
     * Same settings as the alert pool but a separate instance, so each pool keeps its own load
     * listener and sample ids.
     */
    private fun createSpeechPool() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val soundPoolBuilder = SoundPool.Builder()
            soundPoolBuilder.setMaxStreams(10).setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            soundPoolBuilder.build()
        } else {
            SoundPool(10, AudioManager.STREAM_ALARM, 0)
        }


    init {
        // Each settings emission re-evaluates the alert immediately, so changing a switch or the
        // mode starts or silences alerts without waiting for a new speed reading.
        scope.launch {
            AppUtils.settingsState.collect(object : FlowCollector<SettingsState> {
                override suspend fun emit(value: SettingsState) {
                    AppLogger.logger.tag("SpeedAlertHelper")
                    AppLogger.logger.debug("Tavrin  settingsPreferences changed")
                    speedThreshold = CommonUtils.getSpeedThreshold(value.speedAlertMode)
                    checkSpeedAlert()
                }
            })
        }
        // Warms up the TTS engine ahead of startTTS1; any failure is swallowed so construction
        // still succeeds.
        try {
            TtsInitializer.instance.startTts(context.applicationContext, AppConfig.currentLocale)
        } catch (e: Exception) {
        }
    }

    /**
     * Resumes at once with the cached id when a sample is already loaded. Otherwise it registers a
     * one-shot bridge listener and loads the raw resource, suspending until SoundPool reports the
     * sample id or -1.
     */
    private suspend fun loadAlertSound(): Int = suspendCancellableCoroutine { con ->
        if (alertSoundId > 0) {
            con.resume(alertSoundId)
        } else {
            alertSoundPool.setOnLoadCompleteListener(AlertSoundLoadListener(con))
            alertSoundPool.load(context, R.raw.short_alert, 1)
        }
    }

    /**
     * Reads the voice setting before loading and again after, because the load suspends and
     * settings or pause2 can change meanwhile. The first successful call starts a looping stream;
     * later calls resume the stream that pauseVoice paused.
     */
    suspend fun playAlertVoice() {
        if (!isVoiceAlertEnabled()) {
            AppLogger.logger.tag("SpeedAlertHelper")
            AppLogger.logger.info("SpeedAlertHelper playAlertVoice 语音开关关闭")
            return
        }
        alertSoundId = loadAlertSound()
        AppLogger.logger.tag("SpeedAlertHelper")
        AppLogger.logger.info("SpeedAlertHelper playAlertVoice 结束滴滴声音加载 soundID $alertSoundId")
        if (!isVoiceAlertEnabled()) {
            AppLogger.logger.tag("SpeedAlertHelper")
            AppLogger.logger.info("SpeedAlertHelper playAlertVoice 语音开关关闭")
            return
        }
        if (paused) {
            return
        }
        // A failed load stores -1 in alertSoundId, so the next call tries to load again.
        if (alertSoundId > 0) {
            if (alertStreamId > 0) {
                AppLogger.logger.tag("SpeedAlertHelper")
                AppLogger.logger.info("SpeedAlertHelper playAlertVoice 恢复滴滴滴播放 soundID $alertSoundId streamID $alertStreamId")
                alertSoundPool.resume(alertStreamId)
            } else {
                // loop -1: repeat until paused
                alertStreamId = alertSoundPool.play(
                    alertSoundId,
                    1.0f,
                    1.0f,
                    0,
                    -1,
                    1.00f
                )
                AppLogger.logger.tag("SpeedAlertHelper")
                AppLogger.logger.info("SpeedAlertHelper playAlertVoice 播放滴滴滴 soundID $alertSoundId streamID $alertStreamId")

            }
        } else {
            AppLogger.logger.tag("SpeedAlertHelper")
            AppLogger.logger.info("SpeedAlertHelper playAlertVoice 滴滴声音资源加载失败")
        }

    }

    /**
     * Caches only on speechSoundId: once a sample is loaded, later calls return it whatever path
     * is passed.
     */
    private suspend fun loadSpeechSound(path: String): Int = suspendCancellableCoroutine { con ->
        if (speechSoundId > 0) {
            con.resume(speechSoundId)
        } else {
            speechSoundPool.setOnLoadCompleteListener(SpeechSoundLoadListener(con))
            speechSoundPool.load(path, 1)
        }
    }

    /**
     * Tries a per-language asset at speech/<language code>/data first. The asset goes through
     * Analytics.preferencesDataStore, and the path of the returned file is both loaded into
     * speechSoundPool and read for its duration.
     */
    suspend fun playSpeechVoice() {
        if (!isVoiceAlertEnabled()) {
            AppLogger.logger.tag("SpeedAlertHelper")
            AppLogger.logger.info("SpeedAlertHelper playSpeechVoice 语音开关关闭")
            return
        }
        //TTS 2.0语音校验
        try {
            // Opening an asset that does not exist throws, which lands in the catch below and
            // falls back to startTTS1.
            val inputStream: InputStream =
                context.assets.open("speech/" + LocaleUtil.languageCode(AppConfig.currentLocale) + "/data")
            val path = Analytics.preferencesDataStore(context, inputStream).absolutePath
            if (!isVoiceAlertEnabled()) {
                AppLogger.logger.tag("SpeedAlertHelper")
                AppLogger.logger.info("SpeedAlertHelper playSpeechVoice 语音开关关闭")
                return
            }
            AppLogger.logger.tag("SpeedAlertHelper")
            AppLogger.logger.info("SpeedAlertHelper playSpeechVoice tts2 加载超速语音")
            speechSoundId = loadSpeechSound(path)
            if (speechSoundId > 0) {
                AppLogger.logger.tag("SpeedAlertHelper")
                AppLogger.logger.info("SpeedAlertHelper playSpeechVoice tts2 播放超速语音")
                // Priority 1, loop 0: the clip plays once.
                speechStreamId = speechSoundPool.play(speechSoundId, 1.0f, 1.0f, 1, 0, 1.00f)
                // Duration metadata is in milliseconds. If it is missing or unreadable, l stays 0
                // and the delay below returns at once.
                val mediaPlayer = MediaMetadataRetriever()
                var l = 0L
                try {
                    mediaPlayer.setDataSource(path)
                    val duration = mediaPlayer.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    if (duration != null) {
                        l = duration.toLong()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    mediaPlayer.release()
                }
                // Keeps voiceJob active while the clip plays: a duration of "2350" waits 2350 ms,
                // and only then does voiceJob.isCompleted turn true for checkSpeedAlert.
                delay(l)
            } else {
                AppLogger.logger.tag("SpeedAlertHelper")
                AppLogger.logger.info("SpeedAlertHelper playSpeechVoice 语音资源加载失败")
            }
            // Returns whenever the asset path ran without throwing, including a failed load, so
            // TTS is used only after an exception.
            return
        } catch (e: Exception) {
            AppLogger.logger.tag("SpeedAlertHelper")
            AppLogger.logger.info("SpeedAlertHelper playSpeechVoice tts2不支持 ${AppConfig.currentLocale.displayName} ${LocaleUtil.languageCode(AppConfig.currentLocale)}，用tts1播放 $e")
        }
        //TTS 1.0语音校验
        startTTS1()
    }

    /**
     * Suspends until SpeakCallback reports the utterance finished. It also resumes right away when
     * muted, when speak fails or throws, or when no engine is available. Each resume is guarded by
     * cont.isActive, so only the first path to finish resumes.
     */
    private suspend fun startTTS1() = suspendCancellableCoroutine<Unit> { cont ->
        // overspeed prompt text
        val voiceText = context.resources.getString(2131886675)
        val languageManager : LanguageManager = LanguageManager.getInstance(context?.applicationContext)
        languageManager.speakRequested = true
        val appContext = context.applicationContext
        val callback = object : SpeakCallback {
            override fun onSpeakFinished(text: String) {
                if (cont.isActive) {
                    cont.resume(Unit)
                }
            }
        }
        val playText = voiceText
        if (languageManager.muted) {
            callback.onSpeakFinished(playText)
        } else {
            // The lowercased text, lowercased in the default locale, is also passed as the
            // utterance id.
            val lowercase = if (!TextUtils.isEmpty(playText)) {
                playText.lowercase(
                    Locale.getDefault()
                )
            } else {
                ""
            }
            languageManager.initTts()?.apply {
                if (TtsEngineChecker.getInstance().isEngineAvailable(appContext)) {
                    try {
                        val params: Bundle = Bundle()
                        params.putFloat(
                            TextToSpeech.Engine.KEY_PARAM_VOLUME,
                            LanguageManager.volume
                        )
                        val errorCode: kotlin.Int =
                            speak(
                                lowercase,
                                TextToSpeech.QUEUE_FLUSH,
                                params,
                                lowercase
                            )
                        setOnUtteranceProgressListener(
                            TTSListenrer(languageManager, callback))


                        // speak returns 0 on success, which clears the retry counter.
                        if (errorCode == 0) {
                            languageManager.retryCount = 0
                        } else {
                            // one retry after re-creating the engine
                            if (languageManager.retryCount < 1) {
                                TtsInitializer.releaseTts(appContext)
                                languageManager.initTts()
                                languageManager.retryCount++
                            }
                            callback.onSpeakFinished(playText)
                        }
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        e.javaClass.toString()
                        e.message
                        callback.onSpeakFinished(playText)
                    }
                }
            }
        }
        // Covers the cases where initTts produced no engine or the engine check failed, which
        // leave the apply block without a resume. Resuming here keeps playSpeechVoice and voiceJob
        // from hanging.
        if (languageManager.tts == null || !TtsEngineChecker.getInstance()
                .isEngineAvailable(context)
        ) {
            AppLogger.logger.tag("SpeedAlertHelper")
            AppLogger.logger.info("SpeedAlertHelper startTTS1 tts1 启动异常 ${languageManager.tts} isTTSCanUse ${TtsPrefs.getInstance().preferences?.getBoolean("tts_can_use", false) ?: false}")

            if (cont.isActive) {
                cont.resume(Unit)
            }
        }
    }

    /**
     * Voice needs both the mode's alert toggle and its voice switch. Any mode other than
     * Motorcycle and Cycling uses the driving settings.
     */
    fun isVoiceAlertEnabled(): Boolean {
        return when (AppUtils.settings.speedAlertMode) {
            MoveModeEnum.Motorcycle -> AppUtils.settings.showMotorcycleAlert && AppUtils.settings.speedAlertMotorcycle
            MoveModeEnum.Cycling -> AppUtils.settings.showCyclingAlert && AppUtils.settings.speedAlertCycling
            else -> AppUtils.settings.showDrivingAlert && AppUtils.settings.speedAlertDriving

        }
    }

    fun checkSpeedAlert() {
        // This alert toggle alone decides whether any alert (voice or vibration) is considered;
        // when it is off, everything is paused.
        val showSpeedAlertToggle = when (AppUtils.settings.speedAlertMode) {
            MoveModeEnum.Motorcycle -> AppUtils.settings.showMotorcycleAlert
            MoveModeEnum.Cycling -> AppUtils.settings.showCyclingAlert
            else -> AppUtils.settings.showDrivingAlert
        }
        if (showSpeedAlertToggle) {
            // Only values 1 and 3 allow alerts; any other value silences sound and vibration
            // through pause2.
            val firstTag = LocationSessionState.activeIndexFlow.value
            if (firstTag != 1 && firstTag != 3) {
                pause2()
                return
            }
            val locationSessionData = LocationSessionState.currentTrip
            // With no current trip, the alert state is left as it is.
            if (locationSessionData != null) {
                // currentSpeed is multiplied by 3.6 for km/h. For 10 → 36 km/h; 36 × 0.62 = 22.32
                // → 22 mph; 36 / 1.852 ≈ 19.44 → 19 knots. Any exception during conversion counts
                // as 0.
                val roundToInt = try {
                    when (AppUtils.settings.speedUnit) {
                        SpeedAndDistanceUnitEnum.KMH -> {
                            locationSessionData.currentSpeed
                                .times(3.6f)
                                .roundToInt()
                        }
                        SpeedAndDistanceUnitEnum.MPH -> {
                            locationSessionData.currentSpeed
                                .times(3.6f)
                                .times(0.62f)
                                .roundToInt()
                        }
                        SpeedAndDistanceUnitEnum.KNOT -> {
                            locationSessionData.currentSpeed
                                .times(3.6f)
                                .div(1.852f)
                                .roundToInt()
                        }
                    }
                } catch (e: Exception) {
                    0
                }
                // Strictly greater: with a threshold of 10, a speed of 11 alerts, while 10 pauses.
                if (roundToInt > speedThreshold) {
                    paused = false
                    if (isVoiceAlertEnabled()) {
                        //判断语音是否播放完毕
                        synchronized(this) {
                            if (isVoiceAlertEnabled()) {
                                AppLogger.logger.tag("SpeedAlertHelper")
                                AppLogger.logger.info("SpeedAlertHelper playVoice 请求恢复播放")
                                // After the first launch, the beep starts or resumes only once the
                                // speech job has finished; until then the check just waits.
                                if (voiceJob != null && !playbackStarted) {
                                    if (voiceJob!!.isCompleted) {
                                        scope.launch {
                                            playAlertVoice()
                                        }
                                    } else {
                                        AppLogger.logger.tag("SpeedAlertHelper")
                                        AppLogger.logger.info("SpeedAlertHelper playVoice 语音任务还未结束")
                                    }
                                } else {
                                    // First over-speed check, or no job yet: launches the spoken
                                    // warning and clears playbackStarted so later checks take the
                                    // beep branch.
                                    AppLogger.logger.tag("SpeedAlertHelper")
                                    playbackStarted = false

                                    AppLogger.logger.info("SpeedAlertHelper playVoice 启动播放任务 voiceJob?.isCompleted ${voiceJob?.isCompleted}")
                                    voiceJob =
                                        scope.launch {
                                            playSpeechVoice()
                                        }
                                }
                            } else {
                                AppLogger.logger.tag("SpeedAlertHelper")
                                AppLogger.logger.debug("Tavrin play 声音警报开关关闭，不播放声音")
                                pauseVoice()
                            }
                        }
                        // Vibration waits until speech is done. startVibrator still checks its own
                        // setting and the paused flag.
                        if (voiceJob != null && voiceJob!!.isCompleted) {
                            startVibrator()
                        }
                    } else {
                        // Voice is off, so any beep is silenced, while vibration may still run if
                        // its setting allows.
                        pauseVoice()
                        startVibrator()
                        return
                    }
                } else {
                    pause2()
                }
            }
        } else {
            pause2()
        }
    }

    @SuppressLint("MissingPermission")
    fun pause2() {
        AppLogger.logger.tag("SpeedAlertHelper")
        AppLogger.logger.debug("SpeedAlertHelper pause ")
        paused = true
        pauseVoice()
        stopVibrator()
    }

    fun stopVibrator() {
        vibrator.cancel()
    }

    /**
     * Pauses rather than stops, so alertStreamId stays valid and playAlertVoice can resume the
     * same looping stream.
     */
    fun pauseVoice() {
        AppLogger.logger.tag("SpeedAlertHelper")
        AppLogger.logger.info("SpeedAlertHelper pauseVoice 声音暂停 streamID $alertStreamId")
        if (alertStreamId > 0)
            alertSoundPool.pause(alertStreamId)
    }

    /**
     * Vibration needs the mode's alert toggle and its soundAlert switch for that mode, and then
     * paused must be false; otherwise any running vibration is cancelled.
     */
    fun startVibrator() {
        val enableVibratorSettings = when (AppUtils.settings.speedAlertMode) {
            MoveModeEnum.Motorcycle -> AppUtils.settings.showMotorcycleAlert && AppUtils.settings.soundAlertMotorcycle
            MoveModeEnum.Cycling -> AppUtils.settings.showCyclingAlert && AppUtils.settings.soundAlertCycling
            else -> AppUtils.settings.showDrivingAlert && AppUtils.settings.soundAlertDriving
        }
        if (!enableVibratorSettings) {
            stopVibrator()
            return
        }
        if (!paused) {
            AppLogger.logger.tag("SpeedAlertHelper")
            AppLogger.logger.info("SpeedAlertHelper startVibrator 开始震动")
            // Timings alternate off and on, starting with off: wait 100, vibrate 100, wait 500,
            // vibrate 1000 ms. Repeat index 0 loops the whole pattern until stopVibrator cancels
            // it.
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    longArrayOf(100L, 100L, 500L, 1000L),
                    0
                )
            )
        } else {
            stopVibrator()
        }
    }

}

/*
 * Plays the alert tone for two seconds, then, unless the helper is paused, plays speech with the
 * tone and restarts vibration.
 */
package speed.alert

import kotlinx.coroutines.delay
import logging.AppLogger

/**
 * 先播放两秒提示音，再播放语音
 */
class PlayVoiceRoutine(val helper: SpeedAlertHelper) {
    suspend fun run() {
        AppLogger.setTag("SpeedAlertHelper")
        AppLogger.log("SpeedAlertHelper playVoice 先播放两秒滴滴滴")
        helper.stopVibrator()
        helper.playAlertVoice()
        delay(2000L)
        helper.pauseVoice()
        AppLogger.setTag("SpeedAlertHelper")
        AppLogger.log("SpeedAlertHelper playVoice 两秒时间到，开始播放语音")
        // If the helper was paused during the two-second wait, speech is skipped and
        // playbackStarted is set instead.
        if (!helper.paused) {
            helper.stopVibrator()
            helper.playSpeechVoice()
            helper.playAlertVoice()
            helper.startVibrator()
        } else {
            AppLogger.setTag("SpeedAlertHelper")
            AppLogger.log("")
            helper.playbackStarted = true
        }
    }
}

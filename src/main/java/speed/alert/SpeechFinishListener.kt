/*
 * Bridges a speech-finished callback to a suspended coroutine, resuming it with Unit once speaking
 * ends.
 */
package speed.alert

import kotlinx.coroutines.CancellableContinuation
import logging.AppLogger
import kotlin.coroutines.resume

/**
 * 语音播放结束监听器，播放完毕后恢复等待的协程
 */
class SpeechFinishListener(private val continuation: CancellableContinuation<Unit>) {
    fun onSpeakFinished(key: String) {
        AppLogger.setTag("SpeedAlertHelper")
        AppLogger.log("SpeedAlertHelper onSpeakFinished tts1 播放完毕 $key")
        // A second resume of the same continuation throws, so this must be called once.
        continuation.resume(Unit)
    }
}

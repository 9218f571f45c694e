/*
 * Bridges SoundPool's load callback to the coroutine waiting for the speech clip: status 0 resumes
 * it with the sample id, and any other status resumes it with -1.
 */
package speed.alert

import android.media.SoundPool
import logging.AppLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SpeechSoundLoadListener(private val continuation: CancellableContinuation<Int>) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
        // A continuation can be resumed only once, so a later callback on the same pool logs
        // instead of resuming again.
        if (continuation.isCompleted == false) {
            if (status == 0) {
                continuation.resume(sampleId)
            } else {
                continuation.resume(-1)
            }
        } else {
            AppLogger.logger.tag("SpeedAlertHelper")
            AppLogger.logger.info("SpeedAlertHelper loadSpeechSound 挂起函数已经resume")
        }
    }
}

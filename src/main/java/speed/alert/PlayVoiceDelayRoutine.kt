/*
 * Suspend routine that only plays the helper's alert sound.
 */
package speed.alert

class PlayVoiceDelayRoutine(val helper: SpeedAlertHelper) {
    suspend fun run() {
        helper.playAlertVoice()
    }
}

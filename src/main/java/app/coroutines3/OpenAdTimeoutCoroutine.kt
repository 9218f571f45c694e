/*
 * Finishes the loading activity once delayMillis has passed. Cancelling the coroutine before then
 * leaves the activity open.
 */
package app.coroutines3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import speedometer.gpsspeedometer.gps.odometer.speed.activity.OpenAdLoadingActivity

class OpenAdTimeoutCoroutine(
    val delayMillis: Long,
    val openAdActivity: OpenAdLoadingActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis)
        openAdActivity.finish()
    }
}

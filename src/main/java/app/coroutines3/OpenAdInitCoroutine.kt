/*
 * Waits 300 ms, then has the first activity's ad manager show its ad in the second activity.
 * Cancelling during the wait skips the show.
 */
package app.coroutines3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import speedometer.gpsspeedometer.gps.odometer.speed.activity.OpenAdLoadingActivity

class OpenAdInitCoroutine(
    val openAdActivity: OpenAdLoadingActivity,
    val openAdActivity1: OpenAdLoadingActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(300)
        openAdActivity.adManager.showAd(openAdActivity1)
    }
}

/*
 * Switches the main activity's pager to the given page once the activity is resumed, then sends a
 * click-show event. It first waits 300 ms when an open-app ad is loading, or when the back ad
 * manager is stopped and the ad load limit is not reached. invoke only forwards to run, so an
 * instance can serve as a launch block.
 */
package app.coroutines3

import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.ads3.OpenAppAd
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.OpenAdLoadingActivity
import speedometer.gpsspeedometer.gps.odometer.speed.ads.AppOpenBackAdManager

class MainEventResumeJob(
    private val m: MainActivity,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {

    /** Runs as a coroutine block (lifecycleScope.launch(block = ...)). */
    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run() {
        if (OpenAdLoadingActivity.adLoading || (AppOpenBackAdManager.isStopped && !OpenAppAd.isLoadLimitReached())) {
            delay(300L)
        }
        // withResumed suspends until the lifecycle is RESUMED and then runs the block.
        m.lifecycle.withResumed {
            try {
                m.viewPager.post(ViewPagerSelectRunnable(m, position))
            } catch (e: Exception) {
                AppLogger.logger.tag("TAG")
                AppLogger.logger.debug("tryRun $e")
            }
            m.sendClickShowEvent()
        }
    }
}

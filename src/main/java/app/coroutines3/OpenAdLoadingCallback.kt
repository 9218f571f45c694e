/*
 * Handles open-ad events for the loading activity. Closing finishes it, a failure cancels the
 * loading job and finishes it, and a loaded ad cancels that job and shows the ad.
 */
package app.coroutines3

import android.content.Context
import app.ads.AdEventListener
import speedometer.gpsspeedometer.gps.odometer.speed.activity.OpenAdLoadingActivity

class OpenAdLoadingCallback(
    val openAdActivity: OpenAdLoadingActivity,
    val openAdActivity1: OpenAdLoadingActivity,
) : AdEventListener() {

    override fun onAdClosed() {
        openAdActivity.finish()
    }

    override fun onAdFailed(message: String?) {
        openAdActivity.loadingJob?.cancel()
        openAdActivity.finish()
    }

    override fun onAdLoaded(context: Context?) {
        openAdActivity.loadingJob?.cancel()
        openAdActivity.adManager.showAd(openAdActivity1)
    }
}

/*
 * Shows a loaded AdChainBanner in a layout once the activity reaches RESUMED. It records the time,
 * logs the ad, places it in the layout, restarts the refresh timer, and then calls the listener's
 * hideAd.
 */
package app.ads.banner

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.withResumed
import speedometer.gpsspeedometer.gps.odometer.speed.ads.HomeBannerAD
import speedometer.gpsspeedometer.gps.odometer.speed.ads.base.BaseAutoRefreshBanner

class ShowBannerContinuation(
    private val activity: ComponentActivity,
    private val banner: HomeBannerAD,
    private val chain: AdChainBanner,
    private val layout: FrameLayout
) {
    // Shows the loaded ad once the activity is at least resumed.
    suspend fun show() {
        // withResumed suspends until the lifecycle is at least RESUMED and runs the block then; if
        // the lifecycle is destroyed first, it throws LifecycleDestroyedException.
        activity.lifecycle.withResumed {
            banner.lastActiveTime = System.currentTimeMillis()
            BaseAutoRefreshBanner.log("show ad : ${banner.describeAd(chain)}")
            chain.showAd(activity, layout)
            banner.startRefreshTimer()
            banner.adListener?.hideAd()
        }
    }
}

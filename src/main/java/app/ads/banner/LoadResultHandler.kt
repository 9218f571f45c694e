/*
 * Matches the (Boolean) -> Unit shape of a load callback. It first clears the banner's loading
 * flag. On success it calls the ad listener's load. On failure it logs the failed ad, hides the
 * home banner layout if a listener exists, and restarts the refresh timer from the current time.
 */
package app.ads.banner

import android.content.Context
import speedometer.gpsspeedometer.gps.odometer.speed.ads.HomeBannerAD
import speedometer.gpsspeedometer.gps.odometer.speed.ads.base.BaseAutoRefreshBanner
import android.view.View

class LoadResultHandler(
    private val banner: BaseAutoRefreshBanner,
    private val context: Context
) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        banner.isLoading = false
        if (result) {
            banner.adListener?.load(context)
        } else {
            // On failure, currentAd must be set; if it is null, !! throws NullPointerException.
            val adChainBanner = banner.currentAd!!
            BaseAutoRefreshBanner.log("load failed : ${banner.describeAd(adChainBanner)}")
            if (banner.adListener != null) {
                // Nothing to show: the banner area takes no space until an ad loads.
                HomeBannerAD.listener?.layoutView?.visibility = View.GONE
            }
            // The failure time is stored before the refresh timer restarts.
            banner.lastActiveTime = System.currentTimeMillis()
            banner.startRefreshTimer()
        }
    }
}

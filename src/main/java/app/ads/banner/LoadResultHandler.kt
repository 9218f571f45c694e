package app.ads.banner

import android.content.Context
import speedometer.gpsspeedometer.gps.odometer.speed.ads.HomeBannerAD
import speedometer.gpsspeedometer.gps.odometer.speed.ads.base.BaseAutoRefreshBanner
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADHomeBannerLayoutView

class LoadResultHandler(
    private val banner: HomeBannerAD,
    private val context: Context
) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        banner.isLoading = false
        if (result) {
            banner.adListener?.load(context)
        } else {
            val adChainBanner = banner.currentAd!!
            BaseAutoRefreshBanner.log("load failed : ${banner.describeAd(adChainBanner)}")
            if (banner.adListener != null) {
                HomeBannerAD.bannerHolder?.let { holder ->
                    holder.callback.onAdFailed()
                    ADHomeBannerLayoutView.onAdFailed(holder.layoutView)
                }
            }
            banner.lastActiveTime = System.currentTimeMillis()
            banner.scheduleRefresh()
        }
    }
}

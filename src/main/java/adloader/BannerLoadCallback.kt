package adloader

import android.content.Context
import app.ads.banner.AdChainBanner
import app.ads.banner.LoadResultHandler
import speedometer.gpsspeedometer.gps.odometer.speed.ads.base.BaseAutoRefreshBanner

/**
 * Load result of one refresh of the auto-refreshing banner: the chain that just loaded (or
 * failed) becomes the banner's current ad, then the result is handled as for any load.
 */
class BannerLoadCallback(
    private val banner: BaseAutoRefreshBanner,
    private val chain: AdChainBanner,
    private val context: Context
) : (Boolean) -> Unit {

    override fun invoke(loaded: Boolean) {
        banner.currentAd = chain
        LoadResultHandler(banner, context).invoke(loaded)
    }
}

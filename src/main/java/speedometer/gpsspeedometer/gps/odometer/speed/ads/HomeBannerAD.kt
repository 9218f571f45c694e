/*
 * Holds the home screen's auto-refreshing banner and links it to the HomeBannerLoader registered
 * as listener. The base class receives two AdChainBanner configs, A and B; they differ only in
 * adKey, and both build their unit map from AdConfig.homeBanner. The HomeBannerAdCallback
 * installed at construction passes load requests on to the listener and, on hideAd, collapses the
 * banner container.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.ads

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.ads.banner.ShowBannerContinuation
import ads.CustomNativeAdLoader
import app.ads.banner.AdChainBanner
import app.ads2.AdUnitIds
import app.config.AdConfig
import app.holder.TextHolder
import app.billing.BillingHelper
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.ads.base.BaseAutoRefreshBanner
import speedometer.gpsspeedometer.gps.odometer.speed.view.HomeBannerLoader
import app.ui2.ResetMarginAction

@SuppressLint("StaticFieldLeak")
object HomeBannerAD : BaseAutoRefreshBanner() {
    /**
     * The callback reads this shared reference; while it is null, loads and hides are ignored.
     */
    @JvmField
    var listener: HomeBannerLoader? = null

    val configA: HomeBannerAdConfigA = HomeBannerAdConfigA().apply { adKey = "banner_a" }
    val configB: HomeBannerAdConfigB = HomeBannerAdConfigB().apply { adKey = "banner_b" }

    init {
        adListener = HomeBannerAdCallback()
    }

    override fun getDefaultAd(): HomeBannerAdConfigA = configA

    override fun getAlternateAd(): HomeBannerAdConfigB = configB

    /** Shows chain's loaded ad in layout once activity is resumed, then schedules the next refresh. */
    suspend fun showBanner(activity: ComponentActivity, chain: AdChainBanner, layout: FrameLayout) {
        ShowBannerContinuation(activity, this, chain, layout).show()
    }

    /**
     * If either slot of the current ad already holds a loaded ad, the new listener is told to show
     * it right away, with a null context.
     */
    fun setListener(listener: HomeBannerLoader?) {
        this.listener = listener
        val ad = currentAd
        if (ad?.adSlot?.ad != null || ad?.bannerSlot?.nativeAd != null) {
            listener?.loadBanner(null)
        }
    }

    class HomeBannerAdConfigA : AdChainBanner() {
        override fun createAdMap(context: Context): LinkedHashMap<TextHolder, String> {
            AppUtils.baseApplication
            return AdUnitIds.getAdUnitMap(context, AdConfig.homeBanner)
        }
    }

    class HomeBannerAdConfigB : AdChainBanner() {
        override fun createAdMap(context: Context): LinkedHashMap<TextHolder, String> {
            AppUtils.baseApplication
            return AdUnitIds.getAdUnitMap(
                context,
                AdConfig.homeBanner
            )
        }
    }

    class HomeBannerAdCallback : CustomNativeAdLoader.AdCallback {
        override fun load(context: Context) {
            if (listener != null) {
                listener!!.loadBanner(context)
            }
        }

        override fun hideAd() {
            if (listener != null) {
                // The collapse runs only when BillingHelper reports no purchase.
                if (!BillingHelper.hasAnyPurchase()) {
                    val layoutView = listener!!.layoutView
                    // The bottom margin is reset to 0 on the UI thread. Once the container is
                    // hidden, the activity's layout is refreshed and the view is asked to
                    // re-layout and redraw.
                    AppUtils.runOnUiThread { ResetMarginAction(layoutView, 0).invoke() }
                    layoutView.binding.container.visibility = View.GONE
                    listener!!.activity.refreshLayout()
                    // 添加布局更新请求
                    val textPhone = layoutView.findViewById<TextView>(R.id.text_phone)
                    textPhone?.requestLayout()
                    layoutView.invalidate() // 强制刷新整个View
                }
            }
        }
    }
}

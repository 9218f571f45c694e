/*
 * Manages a full-screen native ad shown during the guide flow. The loader's listener, installed in
 * init, relays each event through notifyListeners to a weakly held single listener and to a list
 * of listeners, and sends analytics for loading, showing, clicks and failures. getUnitId picks an
 * ad unit by country and remote mapping. showWithCloseIcon puts the loaded ad into a container,
 * stretches it to fill the container and reveals a close button after two seconds.
 */
package app.ads3

import app.ads.AdEventListener
import ads.NativeAdLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ads.AdHelper
import app.coroutines2.CoroutineBridge
import app.util.Analytics
import app.util2.UtilityHub
import app.util2.setClickAction
import app.utils.CompatUtils
import kotlinx.coroutines.delay
import locale.LocaleContextWrapper
import logging.AppLogger
import device.StatusBarUtil as CountryUtil
import speedometer.gpsspeedometer.gps.odometer.speed.R
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("StaticFieldLeak")
object GuideFullNativeCard : NativeAdLoader() {
    // 弱引用 listener
    @JvmField
    var listenerRef: WeakReference<AdEventListener?>? = null

    // 多监听器容器
    @JvmField
    val listeners = CopyOnWriteArrayList<AdEventListener>()

    /** Whether a request for the card is running, so a screen can wait for its result. */
    val enabled: Boolean
        get() = isLoading

    /** Whether a loaded card is ready to show. */
    fun isReady(): Boolean = hasNativeAd()

    /**
     * styleIndex and listener are inherited from NativeAdLoader and are set once, when the object
     * is first used, so loads report through this relay unless listener is reassigned.
     */
    init {
        styleIndex = 0
        listener = object : AdEventListener() {
            override fun onAdClicked() {
                notifyListeners { it.onAdClicked() }
                Analytics.trackEvent("fullscreen_native_click_first")
                Analytics.trackEventValue("guide_process", "fullscreen_native_click")
            }

            override fun onFullScreenShow(enabled: Boolean) {
                notifyListeners { it.onFullScreenShow(enabled) }
                // Show analytics are only sent when the flag is true, but listeners hear both
                // values.
                if (enabled) {
                    Analytics.trackEvent("fullscreen_native_show_first")
                    Analytics.trackEventValue("guide_process", "fullscreen_native_show")
                }
            }

            override fun onAdFailedToLoad(adId: String) {
                notifyListeners { it.onAdFailedToLoad(adId) }
                Analytics.trackEvent("fullscreen_native_failed_first")
                Analytics.trackEventValue("guide_process", "fullscreen_native_failed")
            }

            override fun onAdLoaded(errCategory: Context) {
                notifyListeners { it.onAdLoaded(errCategory) }
            }

            override fun onAdDismissed() {
                notifyListeners { it.onAdDismissed() }
            }

            override fun onAdImpression(paidNote: Context) {
                notifyListeners { it.onAdImpression(paidNote) }
            }

            override fun onAdJump() {
                notifyListeners { it.onAdJump() }
            }
        }
    }

    /**
     * The weak reference lets a screen register without this singleton keeping it alive. The
     * copy-on-write list can be changed while a notification is iterating over it.
     */
    private fun notifyListeners(action: (AdEventListener) -> Unit) {
        // 通知弱引用 listener
        listenerRef?.get()?.let { action(it) }
        // 通知多监听器
        listeners.forEach { action(it) }
    }

    override fun getUnitId(context: Context): String {
        val adUnitId: String
        // An expired state yields an empty unit id. Otherwise each country reads its own remote
        // key: "BR" with no remote entry gets "AD_UNIT_ID_GUIDE_NATIVE_BR", while a country such
        // as "DE" reads "R_N_tsGui".
        if (AdHelper.isExpired(context)) {
            adUnitId = ""
        } else {
            // 按国家取远端配置的广告位，没有则使用默认广告位
            when (CountryUtil.getCountryCode(context)) {
                "BR" -> {
                    val map = LocaleContextWrapper.getAdUnitMap(context, "R_N_tsGui_bx")
                    // The first map value is cast to String, so a value of any other type throws
                    // ClassCastException.
                    adUnitId = if (map.isNotEmpty()) map.values.first() as String else "AD_UNIT_ID_GUIDE_NATIVE_BR"
                }
                "IN" -> {
                    val map = LocaleContextWrapper.getAdUnitMap(context, "R_N_tsGui_yd")
                    adUnitId = if (map.isNotEmpty()) map.values.first() as String else "AD_UNIT_ID_GUIDE_NATIVE_IN"
                }
                "US" -> {
                    val map = LocaleContextWrapper.getAdUnitMap(context, "R_N_tsGui_mg")
                    adUnitId = if (map.isNotEmpty()) map.values.first() as String else "AD_UNIT_ID_GUIDE_NATIVE_US"
                }
                else -> {
                    val map = LocaleContextWrapper.getAdUnitMap(context, "R_N_tsGui")
                    adUnitId = if (map.isNotEmpty()) map.values.first() as String else "AD_UNIT_ID_GUIDE_NATIVE"
                }
            }
        }
        return adUnitId
    }

    override fun getAdFormat(): String {
        return "full_native"
    }

    override fun getDefaultLayoutId(): Int {
        return R.layout.ad_native_full_card_guide
    }

    /**
     * Both layout choices point to the same layout, so the ad looks the same whichever one the
     * loader picks.
     */
    override fun getAlternateLayoutId(): Int {
        return R.layout.ad_native_full_card_guide
    }
    override fun loadAd(activity: Activity) {
        // Analytics are recorded before delegating, so a request is counted even if it then fails.
        Analytics.trackEvent("fullscreen_native_loading_first")
        Analytics.trackEventValue("guide_process", "fullscreen_native_loading")
        super.loadAd(activity)
    }

    /**
     * 显示广告，2秒后显示关闭按钮。
     * @param activity Activity 实例
     * @param guide_full_ad 广告容器
     * @param ivClose 关闭按钮
     * @param closeAdCallback 关闭回调方法
     */
    fun showWithCloseIcon(
        activity: androidx.appcompat.app.AppCompatActivity,
        guide_full_ad: ViewGroup,
        ivClose: View,
        closeAdCallback: ()->Unit
    ) {

        // The resizing below only takes effect if showAd has already added the ad view as the
        // container's first child.
        showAd(activity, guide_full_ad, false)
        try {
            // 广告视图铺满容器
            if (guide_full_ad.getChildCount() > 0) {
                val `ch-0` = guide_full_ad.getChildAt(0)
                val lp = `ch-0`.getLayoutParams() as ViewGroup.LayoutParams
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                `ch-0`.setLayoutParams(lp)
            }
            // A missing root view throws here and the catch below absorbs it, so the media stretch
            // is skipped but the close button is still scheduled.
            val root = guide_full_ad.findViewById<LinearLayout>(R.id.ad_native_root)!!
            if (root.getChildCount() > 0) {
                val `ch-0_n` = root.getChildAt(0)
                // Only a MediaView in first position is stretched; any other first child keeps its
                // size.
                if (`ch-0_n` is com.google.android.gms.ads.nativead.MediaView) {
                    val lp_l = `ch-0_n`.getLayoutParams()
                    val linearLp: LinearLayout.LayoutParams = lp_l as LinearLayout.LayoutParams
                    linearLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    linearLp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    `ch-0_n`.setLayoutParams(linearLp)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CoroutineBridge.launchCoroutine(
            CompatUtils.getLifecycleScope(activity),
            null,
            {
                // The close button is left as the caller set it for two seconds, inside the
                // activity's lifecycle scope returned by CompatUtils.
                delay(2000)
                try {
                    ivClose.visibility = View.VISIBLE
                    UtilityHub.setClickAction(ivClose) { closeAdCallback.invoke() }
                } catch (e: Exception) {
                    val TAG = "TAG"
                    AppLogger.tag(TAG)
                    AppLogger.debug("tryRun $e")
                }
            },
            3,
        )
    }
}

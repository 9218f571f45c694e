package app.ads3

import android.content.Context
import android.annotation.SuppressLint
import app.ads.AdHelper
import app.ads.banner.AdSlotBase
import app.coroutines3.AdDismissCallback
import app.analytics2.AnalyticsBridge
import app.util2.UtilityHub
import app.debug.DebugLog
import locale.LocaleContextWrapper
import app.ads.AdEventListener
import speedometer.gpsspeedometer.gps.odometer.speed.R

@SuppressLint("StaticFieldLeak")
object NativeLanguageCard : AdSlotBase() {

    /**
     * Returns an empty id when AdGate disallows ads or the expiry flag is set. Otherwise the
     * new-user flag selects the remote key, and an empty map gives a placeholder id.
     */
    override fun getUnitId(context: Context): String {
        // 广告开关：不允许投放广告时直接返回空

        if (!AdGate.isAdAllowed(context)) {
            return ""
        }
        var adUnitId = ""
        val logger = DebugLog.getInstance()
        val isNewUser = UtilityHub.sInitialized
        logger.log("is new user = " + isNewUser)
        val isNewUserRes =UtilityHub.sInitialized
        if (!AdHelper.isExpired(context)) {
            if (isNewUserRes) {
                val map = LocaleContextWrapper.getAdUnitMap(context, "R_N_yLspS")
                adUnitId = if (map.isNotEmpty()) map.values.first() as String else "AD_UNIT_ID_LANGUAGE_NATIVE_NEW_USER"
            } else {
                val map = LocaleContextWrapper.getAdUnitMap(context, "R_N_yLsp")
                adUnitId = if (map.isNotEmpty()) map.values.first() as String else "AD_UNIT_ID_LANGUAGE_NATIVE"
            }
        }
        return adUnitId
    }
    override fun getAdFormat(): String {
        return "native_guide_lan"
    }

    override fun getDefaultLayoutId(): Int {
        return R.layout.layout_native_ad_guide_lan
    }




    /**
     * Set by the caller; a click on the ad calls its onDismiss, and null means the click has no
     * effect here.
     */
    @JvmField
    var listener3: AdDismissCallback? = null

    /** The click callback (listener3), as the language screens set it. */
    var adListener: AdDismissCallback?
        get() = listener3
        set(value) {
            listener3 = value
        }

    /** This card, for callers that reach it as an instance. */
    @JvmStatic
    val instance: NativeLanguageCard
        get() = this

    /** The language screen's ad unit id (empty when ads are not allowed). */
    fun getAdUnitId(context: Context): String = getUnitId(context)

    /** Whether the card's ad view is on screen. */
    fun isShowing(): Boolean = adView?.parent != null

    /** Requests the card's ad; it is shown by the language screen once loaded. */
    fun show(context: Context) {
        requestAd(context)
    }

    /** Releases the card's ad when its screen goes away. */
    fun destroyAd(context: Context) {
        destroy(context)
    }

    override fun getAlternateLayoutId(): Int {
        return R.layout.layout_lan_card_native_ad
    }


    init {
        // Only load failure, load success and click are overridden; every other event uses
        // AdEventListener's default.
        listener = object : AdEventListener() {
            // Failure and success are reported under the format name "native_guide_lan", each with
            // a different result handler.
            override fun onAdFailedToLoad(adId: String) {
                // 广告请求失败
                AnalyticsBridge.listener
                    ?.notifyServiceState("native_guide_lan", false) {}
            }

            override fun onAdLoaded(paidEvent: Context) {
                // 广告请求成功
                AnalyticsBridge.listener
                    ?.notifyServiceState("native_guide_lan", true) {}
            }

            override fun onAdClicked() {
                if (listener3 != null) {
                    listener3!!.onDismiss()
                }

            }
        }
    }


}

/*
 * Native ad for the guide flow, kept as one shared object. Its init installs a listener that
 * forwards clicks, failures and loads to the optional guideListener, logs first-time and process
 * analytics events, and reports load state to AnalyticsBridge. The unit id is empty when AdGate
 * refuses or the user is ad-free; otherwise it is the first configured id, or a hard-coded
 * fallback.
 */
package app.ads3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import app.ads.AdEventListener
import app.ads.banner.AdSlotBase
import app.analytics2.AnalyticsBridge
import app.remoteconfig.AdConfigStore
import app.util.Analytics
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.R

@SuppressLint("StaticFieldLeak")
object NativeGuideAd : AdSlotBase() {

    /**
     * Optional outside receiver of click, failure and load events; show results are never
     * forwarded to it.
     */
    @JvmField
    var guideListener: AdEventListener? = null

    init {
        listener = object : AdEventListener() {
            override fun onAdClicked() {
                guideListener?.onAdClicked()
                Analytics.logFirstEvent("guide_native_click_first")
                Analytics.logProcessEvent("guide_process", "guide_native_click")
            }

            override fun onAdFailed(error: String) {
                AnalyticsBridge.listener?.notifyServiceState("native_guide_lan", false) {}
                guideListener?.onAdFailed(error)
                Analytics.logFirstEvent("guide_native_failed_first")
                Analytics.logProcessEvent("guide_process", "guide_native_failed")
            }

            override fun onAdLoaded(context: Context) {
                AnalyticsBridge.listener?.notifyServiceState("native_guide_lan", true) {}
                guideListener?.onAdLoaded(context)
            }

            // Only a successful show is logged; a failed show is neither logged nor forwarded.
            override fun onAdShown(success: Boolean) {
                if (success) {
                    Analytics.logFirstEvent("guide_native_show_first")
                    Analytics.logProcessEvent("guide_process", "guide_native_show")
                }
            }
        }
    }

    override fun getAdFormat(): String = "native_guide_lan"

    override fun getUnitId(context: Context): String {
        // AdGate is checked before the ad-free flag, so a closed gate yields an empty id without
        // reading configuration.
        if (!AdGate.isAdAllowed(context)) {
            return ""
        }
        var unitId = ""
        if (!AppUtils.isAdFree(context)) {
            val ids = AdConfigStore.getAdIds(context, "R_N_ibYot")
            unitId = if (ids.isNotEmpty()) ids.values.first() else "ca-app-pub-0000000000000000/0000000001"
        }
        return unitId
    }

    override fun getDefaultLayoutId(): Int = R.layout.ad_native

    override fun getAlternateLayoutId(): Int = R.layout.ad_unified_lang

    /**
     * Loading events are logged before the base load starts, so they are recorded whatever the
     * load's outcome.
     */
    override fun loadAd(activity: Activity) {
        Analytics.logFirstEvent("guide_native_loading_first")
        Analytics.logProcessEvent("guide_process", "guide_native_loading")
        super.loadAd(activity)
    }
}

/*
 * Drives the app-open ad. The listener set in init forwards load, failure and dismissal events to
 * listener2 and stamps lastCloseTime on dismissal; isLoadLimitReached compares that time with a
 * configurable interval. getUnitId picks a new-user or regular unit from remote mappings, and the
 * cache helpers reuse a fresh ad instead of making a new request.
 */
package app.ads3

import app.ads.AdEventListener
import android.content.Context
import app.ads.AdHelper
import app.coroutines3.OpenAdLoadingCallback
import app.util2.RemoteConfig as RemoteConfigHelper
import app.util2.UtilityHub
import ads.InterstitialManager
import app.debug.DebugLog
import locale.LocaleContextWrapper
import logging.AppLogger

object OpenAppAd : InterstitialManager() {
    // 记录上次广告关闭的时间
    @JvmField
    var lastCloseTime: Long = 0
    /**
     * Optional second callback; while it is null, load, failure and dismissal events are not
     * passed on beyond this object.
     */
    @JvmField
    var listener2: OpenAdLoadingCallback? = null

    init {
        listener = object : AdEventListener() {
            override fun onAdClicked() {
            }

            override fun onFullScreenShow(enabled: Boolean) {
            }

            override fun onAdFailedToLoad(adId: String) {
                if (listener2 != null) {
                    listener2!!.onAdFailedToLoad(adId)
                }
            }

            override fun onAdLoaded(context: Context) {
                if (listener2 != null) {
                    listener2!!.onAdLoaded(context)
                }
            }

            override fun onAdImpression(context: Context) {
            }

            override fun onAdDismissed() {
                if (listener2 != null) {
                    listener2!!.onAdDismissed()
                }
                // Set after listener2 is notified, so the interval in isLoadLimitReached counts
                // from the dismissal.
                lastCloseTime = System.currentTimeMillis()
            }

            override fun onAdJump() {
            }
        }
    }

    /**
     * 判断距上次广告关闭是否仍在加载间隔限制内
     *
     * @return true: 仍在限制内 false: 不在限制内
     */
    fun isLoadLimitReached(): Boolean {
        // Zero means no ad has been dismissed since the process started, so no waiting applies.
        if (lastCloseTime == 0L) {
            AppLogger.tag("OpenAd")
            AppLogger.debug("lastCloseTime = 0")
            return false
        }
        // 允许加载广告间隔, 默认2分钟, 远端配置 oa_load_limit 可覆盖
        var delta = 2 * 60 * 1000L
        var limitStr = delta.toString()
        try {
            val remote = RemoteConfigHelper.getString("oa_load_limit", limitStr)
            // An empty remote value keeps the default. A non-numeric value makes toLong fail
            // below, which also leaves delta at 120000.
            if (remote.isNotEmpty()) {
                limitStr = remote
            }
        } catch (e: Exception) {
        }
        try {
            delta = limitStr.toLong()
        } catch (e: Exception) {
        }
        val result = System.currentTimeMillis() - lastCloseTime
        AppLogger.tag("OpenAd")
        AppLogger.debug("limit = $delta,duration = $result")
        // A dismissal 90000 ms ago gives true with the default of 120000, and gives false when
        // oa_load_limit is "60000".
        return result < delta
    }

    override fun getUnitId(context: Context): String {
        val logger = DebugLog.getInstance()
        val isNewUser = UtilityHub.sInitialized
        logger.log("is new user = " + isNewUser)
        val adUnitId: String
        // 远端配置有值时取其中的广告位，否则使用默认广告位
        if (AdHelper.isExpired(context)) {
            adUnitId = ""
        } else if (isNewUser) {
            // Reached only when the new-user flag is set, which the splash screen's lifecycle
            // listener does. As in the other branch, the first mapped value is used, and a fixed
            // default covers an empty map.
            val map = LocaleContextWrapper.getAdUnitMap(context, "O_oHreS01")
            adUnitId = if (map.isNotEmpty()) map.values.first() as String else "AD_UNIT_ID_OPEN_NEW_USER"
        } else {
            val map = LocaleContextWrapper.getAdUnitMap(context, "O_oHre01")
            adUnitId = if (map.isNotEmpty()) map.values.first() as String else "AD_UNIT_ID_OPEN"
        }

        return adUnitId
    }

    override fun getAdFormat(): String {
        return "o_resume"
    }

    /** Whether a loaded app-open ad is ready to show (loaded within the last four hours). */
    fun hasReadyAd(): Boolean = hasFreshAd()

    /** Whether a kept ad can be used at once instead of loading a new one. */
    fun isCacheAvailable(context: Context): Boolean = hasFreshAd()

    /** Hands the kept ad to the listener as a finished load. */
    fun loadFromCache(context: Context) {
        // No request is made here; the listener is only told that a load finished.
        listener?.onLoaded(context)
    }

    /** The app-open ad unit id for this user (empty when ads have expired). */
    fun getAdUnitId(context: Context): String = getUnitId(context)



}

/*
 * Rate-limits loading and showing of HistoryTripFullAd using times recorded by its own listener.
 * loadAd compares the time since the last close, and showAd the time since the last successful
 * show, against remote-config limits in milliseconds that default to 120000. loadAd must run
 * first, since it attaches the listener that keeps both timestamps current.
 */
package app.iap

import android.app.Activity
import android.content.Context
import app.ads.AdHelper
import app.ads3.AdGate
import app.ads3.HistoryTripFullAd
import app.ads3.OpenAppAd
import app.analytics2.ActivityHolder
import app.coroutines.ContextProvider
import app.util2.RemoteConfig
import ads.InterstitialAd
import app.ads.AdEventListener
import speedometer.gpsspeedometer.gps.odometer.speed.activity.OpenAdLoadingActivity
import logging.AppLogger
import kotlin.math.abs

object InterstitialAdManager {
    val adListener = InterstitialAdListener()
    var lastShowTime: Long = 0
    var lastCloseTime: Long = 0

    fun loadAd() {
        if (!AdGate.isAdAllowed(ContextProvider.appContext())) return
        // lastCloseTime starts at 0, so the first call sees a gap equal to the current epoch time
        // and passes the limit.
        val gapTime = System.currentTimeMillis() - lastCloseTime
        ContextProvider.appContext()
        val limitValue = RemoteConfig.getString("interstitial_load_time_limit", "120000")
        AppLogger.tag("ExtendsServerData")
        AppLogger.verbose("interstitial_load_time_limit: $limitValue")
        // A null or empty remote value falls back to 120000.
        val limitTime = if (limitValue != null && limitValue.length != 0) limitValue.toLong() else 120000L
        val isAdLoadable = gapTime > limitTime
        AppLogger.tag("ad_log")
        AppLogger.info("isAdLoadable: $isAdLoadable, gapTime: $gapTime, limitTime: $limitTime")
        if (isAdLoadable) {
            AppLogger.tag("InterstitialAdManager")
            AppLogger.debug("loadHistoryFullAd")
            HistoryTripFullAd.listener = adListener
            HistoryTripFullAd.loadAd(ContextProvider.appContext())
        }
    }

    fun showAd(activity: Activity) {
        // Skips when the foreground activity is an ad screen or the open-ad loading screen, and
        // within 600 ms either side of the app-open ad closing.
        if (ActivityHolder.activity?.let { AdHelper.isAdActivity(it) } == true || ActivityHolder.activity is OpenAdLoadingActivity) return
        if ((abs(System.currentTimeMillis() - OpenAppAd.lastCloseTime) < 600)) return

        val gapTime = System.currentTimeMillis() - lastShowTime
        ContextProvider.appContext()
        val limitValue = RemoteConfig.getString("interstitial_show_time_limit", "120000")
        AppLogger.tag("ExtendsServerData")
        AppLogger.verbose("interstitial_show_time_limit: $limitValue")
        val limitTime = if (limitValue != null && limitValue.length != 0) limitValue.toLong() else 120000L
        // For example, with the default limit an attempt 90000 ms after the last show is skipped,
        // and one 130000 ms after goes on.
        val isAdAble = gapTime > limitTime
        AppLogger.tag("ad_log")
        AppLogger.info("isAd show able: $isAdAble, gapTime: $gapTime, limitTime: $limitTime")
        if (isAdAble) {
            val ad: InterstitialAd = HistoryTripFullAd
            // Shows only an ad that is already loaded; nothing here starts a load.
            if (ad.isLoaded()) {
                ad.show(activity)
            }
        }
    }

    class InterstitialAdListener : AdEventListener() {
        override fun onAdLoadFailed(errorCode: String?) {
            AppLogger.tag("InterstitialAdManager")
            AppLogger.debug("history onAdLoadFailed")
        }

        override fun onAdLoaded(context: Context) {
            AppLogger.tag("InterstitialAdManager")
            AppLogger.debug("history onAdLoaded")
        }

        override fun onAdShowed(instanceShowed: Boolean) {
            // Only a show reported as successful resets the show timer.
            if (instanceShowed) {
                lastShowTime = System.currentTimeMillis()
            }
        }

        override fun onAdClosed() {
            lastCloseTime = System.currentTimeMillis()
            AppLogger.tag("InterstitialAdManager")
            AppLogger.debug("history onAdClose")
        }
    }
}

/*
 * Interstitial shown on the splash screen, linking its lifecycle to the rest of the app. The
 * listener set in init reports load, show and dismiss results to AnalyticsBridge's reporter. It
 * also sets the shared AdGate.enabled flag, records show and close times on InterstitialAdManager,
 * and resumes navigation through callback and pendingCallback. pendingCallback must be set before
 * the ad is dismissed or fails to show, since the listener reads it at that moment. The unit id is
 * picked by install type, country and session count.
 */
package app.ads3

import android.content.Context
import app.ads.AdEventListener
import app.analytics2.AnalyticsBridge
import flutterbridge.FlutterEventSender
import io.flutter.plugin.common.BasicMessageChannel
import app.coroutines3.SplashActivityCallback
import device.StatusBarUtil
import app.iap.InterstitialAdManager
import logging.AppLogger
import app.remoteconfig.AdConfigStore
import app.util2.UtilityHub
import app.util2.isNewInstallFlow
import app.stats.SessionCounter
import app.util.AppUtils
import ads.InterstitialAd

object SplashAd : InterstitialAd() {

    @JvmField
    var callback: SplashActivityCallback? = null

    init {
        // Replaces the listener inherited from InterstitialAd, once, when the object is first
        // accessed.
        listener = object : AdEventListener() {
            override fun onAdDismissed() {
                val reporter = AnalyticsBridge.listener
                if (reporter != null) {
                    // Send the dismiss message over the reporter's channel
                    val channelName = AppUtils.concat("", "")
                    // A fresh channel is built for each event over the reporter's binary messenger
                    // with FlutterEventSender's codec, and the empty reply discards any answer.
                    val channel = BasicMessageChannel<Any?>(reporter.binaryMessenger, channelName, FlutterEventSender.codec, null)
                    channel.send(listOf("i_splash"), BasicMessageChannel.Reply<Any?> {})
                }
                // Dismissal always clears the gate, whatever the show result set it to.
                AdGate.enabled = false
                callback?.onAdClosed()
                pendingCallback?.invoke()
                // Stamped after both callbacks run, so anything they read still holds the previous
                // close time.
                InterstitialAdManager.lastCloseTime = System.currentTimeMillis()
            }

            override fun onAdFailed(error: String) {
                // A load failure only reports and clears the gate; neither callback is run here.
                AnalyticsBridge.listener?.notifyServiceState("i_splash", false) {}
                AdGate.enabled = false
            }

            override fun onAdLoaded(context: Context) {
                AnalyticsBridge.listener?.notifyServiceState("i_splash", true) {}
            }

            override fun onAdShown(success: Boolean) {
                val reporter = AnalyticsBridge.listener
                if (reporter != null) {
                    // Send the show result over the reporter's channel
                    val channelName = AppUtils.concat("", "")
                    val channel = BasicMessageChannel<Any?>(reporter.binaryMessenger, channelName, FlutterEventSender.codec, null)
                    // Unlike the dismiss message, which carries only the format name, this payload
                    // adds the success flag after it.
                    channel.send(listOf("i_splash", success), BasicMessageChannel.Reply<Any?> {})
                }
                // The gate mirrors whether the ad actually appeared: true after a successful show,
                // false otherwise.
                AdGate.enabled = success
                if (success) InterstitialAdManager.lastShowTime = System.currentTimeMillis()
                // An ad that could not be shown leaves nothing to wait for: navigation goes on.
                else pendingCallback?.invoke()
            }
        }
    }

    /** Run when the splash ad has closed (or could not be shown); the splash screen navigates with it. */
    @JvmField
    var pendingCallback: (() -> Unit)? = null

    /** This ad, for callers that reach it as an instance. */
    @JvmStatic
    val instance: SplashAd
        get() = this

    override fun getAdFormat(): String = "i_splash"

    /**
     * Ad-free users get an empty id. Otherwise the country code selects one of four branches: BR,
     * IN, US or any other. For returning users each branch splits again on SessionCounter; a count
     * of 0 takes the second lookup, and 1 or more the first. Each lookup returns the first
     * configured id, or empty when nothing is configured, so there is no hard-coded fallback here.
     */
    override fun getUnitId(context: Context): String {
        AppLogger.getInstance().log("is new user = " + UtilityHub.isNewInstallFlow)
        val isNewUser = UtilityHub.isNewInstallFlow
        var unitId = ""
        if (isNewUser) {
            if (!AppUtils.isAdFree(context)) {
                val countryType = StatusBarUtil.getCountryCode(context)
                when (countryType) {
                    "BR" -> {
                        val ids = AdConfigStore.getAdIds(context, "")
                        unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                    }

                    "IN" -> {
                        val ids = AdConfigStore.getAdIds(context, "")
                        unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                    }

                    "US" -> {
                        val ids = AdConfigStore.getAdIds(context, "")
                        unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                    }

                    else -> {
                        val ids = AdConfigStore.getAdIds(context, "")
                        unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                    }
                }
            }
        } else {
            if (!AppUtils.isAdFree(context)) {
                val countryType = StatusBarUtil.getCountryCode(context)
                when (countryType) {
                    "BR" -> {
                        if (SessionCounter.getCount() >= 1) {
                            val ids = AdConfigStore.getAdIds(context, "")
                            unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                        } else {
                            val ids = AdConfigStore.getAdIds(context, "")
                            unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                        }
                    }

                    "IN" -> {
                        if (SessionCounter.getCount() >= 1) {
                            val ids = AdConfigStore.getAdIds(context, "")
                            unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                        } else {
                            val ids = AdConfigStore.getAdIds(context, "")
                            unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                        }
                    }

                    "US" -> {
                        if (SessionCounter.getCount() >= 1) {
                            val ids = AdConfigStore.getAdIds(context, "")
                            unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                        } else {
                            val ids = AdConfigStore.getAdIds(context, "")
                            unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                        }
                    }

                    else -> {
                        if (SessionCounter.getCount() >= 1) {
                            val ids = AdConfigStore.getAdIds(context, "")
                            unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                        } else {
                            val ids = AdConfigStore.getAdIds(context, "")
                            unitId = if (ids.isNotEmpty()) ids.values.first() else ""
                        }
                    }
                }
            }
        }
        // An empty result comes back for ad-free users and for missing configuration alike.
        return unitId
    }
}

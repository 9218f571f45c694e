package app.ads3

import android.content.Context
import app.ads.AdEventListener
import app.analytics2.AnalyticsBridge
import app.analytics2.AnalyticsReporter
import app.analytics2.ShowResultReply
import app.bridge.ReplyForwarder
import app.coroutines3.SplashActivityCallback
import app.device.StatusBarUtil
import app.iap.InterstitialAdManager
import logging.AppLogger
import app.remoteconfig.AdConfigStore
import app.util2.UtilityHub
import app.stats.SessionCounter
import app.util.AppUtils
import ads.InterstitialAd

object SplashAd : InterstitialAd() {

    @JvmField
    var callback: SplashActivityCallback? = null

    init {
        listener = object : AdEventListener() {
            override fun onAdDismissed() {
                val reporter = AnalyticsBridge.reporter
                if (reporter != null) {
                    // Send the dismiss message over the reporter's channel
                    val channelName = AppUtils.concat("", "")
                    val channel = p7.b_2<Any?>(reporter.messenger, channelName, AnalyticsReporter.codec(), null)
                    channel.a(listOf("i_splash"), ReplyForwarder {})
                }
                AdGate.enabled = false
                callback?.onSplashFinished()
                InterstitialAdManager.lastDismissTime = System.currentTimeMillis()
            }

            override fun onAdFailed(error: String) {
                AnalyticsBridge.reporter?.logEvent("i_splash", false) {}
                AdGate.enabled = false
            }

            override fun onAdLoaded(context: Context) {
                AnalyticsBridge.reporter?.logEvent("i_splash", true) {}
            }

            override fun onAdShown(success: Boolean) {
                val reporter = AnalyticsBridge.reporter
                if (reporter != null) {
                    // Send the show result over the reporter's channel
                    val channelName = AppUtils.concat("", "")
                    val channel = p7.b_2<Any?>(reporter.messenger, channelName, AnalyticsReporter.codec(), null)
                    channel.a(listOf("i_splash", success), ShowResultReply())
                }
                AdGate.enabled = success
                if (success) InterstitialAdManager.lastShowTime = System.currentTimeMillis()
            }
        }
    }

    override fun getAdFormat(): String = "i_splash"

    override fun getUnitId(context: Context?): String {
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
        return unitId
    }
}

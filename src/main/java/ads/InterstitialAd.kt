package ads

import android.app.Activity
import android.content.Context
import app.ads.AdHelper
import app.util.AdInitializer
import tracking.AdLogger

abstract class InterstitialAd : AdTracker() {

    @JvmField
    var ad: x3.a_2? = null

    companion object {

        @JvmStatic
        fun load(owner: InterstitialAd, context: Context) {
            AdInitializer.initialize(context)
            if (!owner.isLoading && !owner.isLoaded) {
                val appContext = context.applicationContext
                if (!owner.isLimitReached(appContext)) {
                    val unitId = owner.getUnitId(appContext)
                    val builder = k3.h_2.a_2()
                    owner.isLoading = true
                    try {
                        owner.listener?.onLoadStart(appContext)
                        x3.a_2.load(
                            appContext,
                            unitId,
                            k3.h_2(builder),
                            InterstitialLoadCallback(owner, appContext)
                        )
                    } catch (ex: Exception) {
                        owner.isLoading = false
                        ex.printStackTrace()
                        owner.listener?.onLoadFailed(ex.message)
                    }
                    val log = owner.adFormat + AdHelper.decode("", "")
                    AdLogger.log(appContext, log)
                } else {
                    owner.notifyRequest(appContext)
                }
            }
        }
    }

    fun clearAd() {
        try {
            val interstitial = ad
            interstitial?.setFullScreenContentCallback(null)
            ad = null
            isLoading = false
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    val isLoaded: Boolean
        get() = ad != null

    fun show(activity: Activity) {
        val context = activity.applicationContext
        val interstitial = ad
        if (interstitial == null) {
            listener?.setShowing(false)
            return
        }
        isLoading = false
        try {
            interstitial.setFullScreenContentCallback(object : k3.n_2() {
                override fun onAdClicked() {
                    listener?.onClicked()
                    val log = adFormat + AdHelper.decode("", "")
                    AdLogger.log(context, log)
                    incrementCounter(context)
                }

                override fun onAdDismissedFullScreenContent() {
                    System.currentTimeMillis()
                    clearAd()
                    listener?.onDismissed()
                    val log = adFormat + AdHelper.decode("", "")
                    AdLogger.log(context, log)
                }

                override fun onAdFailedToShowFullScreenContent(adError: k3.b_2) {
                    System.currentTimeMillis()
                    clearAd()
                    listener?.onDismissed()
                    val log = adFormat + AdHelper.decode("", "") + adError.a() + " " + adError.b
                    AdLogger.log(context, log)
                }

                override fun onAdImpression() {
                    listener?.onImpression()
                    val log = adFormat + AdHelper.decode("", "")
                    AdLogger.log(context, log)
                }

                override fun onAdShowedFullScreenContent() {
                    listener?.setShowing(true)
                    val log = adFormat + AdHelper.decode("", "")
                    AdLogger.log(context, log)
                }
            })
            interstitial.show(activity)
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.setShowing(false)
        }
    }
}

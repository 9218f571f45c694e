/*
 * Manages one interstitial slot on top of the loading flag, listener and click limit it gets from
 * AdTracker. The companion load skips the request while an ad is loading or already loaded. At the
 * limit it calls notifyRequest instead of requesting. Otherwise it sets isLoading and hands the
 * result to InterstitialLoadCallback, which stores the ad. show installs a full-screen callback
 * that forwards events to the listener. That callback calls clearAd on dismissal or on a show
 * failure, so the slot can load again afterwards.
 */
package ads

import android.app.Activity
import android.content.Context
import app.ads.AdHelper
import app.util.AdInitializer
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import tracking.AdLogger

abstract class InterstitialAd : AdTracker() {

    /**
     * Set by InterstitialLoadCallback on success. A non-null value means an ad is ready, and this
     * is what isLoaded reads.
     */
    @JvmField
    var ad: com.google.android.gms.ads.interstitial.InterstitialAd? = null

    companion object {

        @JvmStatic
        fun load(owner: InterstitialAd, context: Context) {
            // Initialisation runs on every call, before the early-out checks.
            AdInitializer.initialize(context)
            // Prevents duplicate requests: a call made while a request is in flight or an ad is
            // waiting does nothing.
            if (!owner.isLoading && !owner.isLoaded) {
                val appContext = context.applicationContext
                if (!owner.isLimitReached(appContext)) {
                    val unitId = owner.getUnitId(appContext)
                    val builder = AdRequest.Builder()
                    // isLoading is set before the SDK call so that repeated calls are rejected.
                    // The catch resets it if the request cannot start.
                    owner.isLoading = true
                    try {
                        owner.listener?.onLoadStart(appContext)
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                            appContext,
                            unitId,
                            builder.build(),
                            InterstitialLoadCallback(owner, appContext)
                        )
                    } catch (ex: Exception) {
                        owner.isLoading = false
                        ex.printStackTrace()
                        owner.listener?.onLoadFailed(ex.message)
                    }
                    // This line is logged whether the request started or threw.
                    val log = owner.getAdFormat() + AdHelper.decode("", "")
                    AdLogger.log(appContext, log)
                } else {
                    // At the limit no request is made, and the owner is only notified.
                    owner.notifyRequest(appContext)
                }
            }
        }
    }

    /**
     * The callback is detached before the ad is dropped, so events from an old ad no longer reach
     * this slot. isLoading is reset so load can run again.
     */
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

    /** Whether an ad is loaded and ready to show (callers read it as a property or call it). */
    @get:JvmName("hasLoadedAd")
    val isLoaded: Boolean
        get() = ad != null

    /** Whether an ad is loaded and ready to show. */
    fun isLoaded(): Boolean = ad != null

    /** Loads an ad for this slot unless one is loaded or loading. */
    fun loadAd(context: Context) {
        load(this, context)
    }

    fun show(activity: Activity) {
        val context = activity.applicationContext
        val interstitial = ad
        // With no ad loaded, the listener is told nothing is showing and the method returns.
        if (interstitial == null) {
            listener?.setShowing(false)
            return
        }
        isLoading = false
        try {
            interstitial.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    listener?.onClicked()
                    val log = getAdFormat() + AdHelper.decode("", "")
                    AdLogger.log(context, log)
                    // Clicks feed the counter that isLimitReached checks on the next load.
                    incrementCounter(context)
                }

                override fun onAdDismissedFullScreenContent() {
                    System.currentTimeMillis()
                    // Clearing the ad on dismissal frees the slot so load can fetch a fresh ad.
                    clearAd()
                    listener?.onDismissed()
                    val log = getAdFormat() + AdHelper.decode("", "")
                    AdLogger.log(context, log)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    System.currentTimeMillis()
                    // A show failure is handled like a dismissal: the ad is dropped and the
                    // listener receives onDismissed.
                    clearAd()
                    listener?.onDismissed()
                    val log = getAdFormat() + AdHelper.decode("", "") + adError.code + " " + adError.message
                    AdLogger.log(context, log)
                }

                override fun onAdImpression() {
                    listener?.onImpression()
                    val log = getAdFormat() + AdHelper.decode("", "")
                    AdLogger.log(context, log)
                }

                override fun onAdShowedFullScreenContent() {
                    listener?.setShowing(true)
                    val log = getAdFormat() + AdHelper.decode("", "")
                    AdLogger.log(context, log)
                }
            })
            // The callback is installed before show so that every full-screen event of this ad
            // reaches it.
            interstitial.show(activity)
        } catch (e: Exception) {
            // If setup or show throws, the listener is told the ad is not showing.
            e.printStackTrace()
            listener?.setShowing(false)
        }
    }
}

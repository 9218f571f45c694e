/*
 * Connects a banner ad view's callbacks to its owning BannerAd: it updates the owner's ad
 * reference and loading flag, forwards each event to the owner's listener, and logs it with the
 * format prefix. Clicks increment the owner's counter and, once the daily limit is reached, remove
 * the ad from its parent and destroy it. Each successful load attaches a paid-event listener, so
 * revenue is reported for the loaded view.
 */
package ads

import android.content.Context
import android.view.ViewGroup
import tracking.AdLogger
import com.google.android.gms.ads.AdError
import app.ads.view.BannerAdListener
import com.google.android.gms.ads.AdView as BannerAdView
import app.strings.ContentHelper

internal class BannerAdEventListener(
    private val context: Context,
    private val owner: BannerAd,
    private val adView: BannerAdView) : BannerAdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        // The counter is incremented before the limit check, so the current click counts toward
        // the limit.
        owner.incrementCounter(context)
        val logMessage = "${owner.getAdFormat()}${ContentHelper.decode("", "")}"
        AdLogger.log(context, logMessage)
        owner.listener?.onClicked()
        // remove and destroy the ad once the click limit is reached
        if (owner.isLimitReached(context)) {
            // If the parent is not a ViewGroup the cast throws; the exception is caught, so
            // destroy still runs.
            try {
                (owner.ad?.parent as ViewGroup?)?.removeView(owner.ad)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            owner.destroy(context)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        owner.listener?.onClosed()
        val logMessage = "${owner.getAdFormat()}${ContentHelper.decode("", "")}"
        AdLogger.log(context, logMessage)
    }

    override fun onAdFailedToLoad(error: AdError) {
        super.onAdFailedToLoad(error)
        // Clearing the flag allows a new load request after a failure.
        owner.isLoading = false
        owner.listener?.onError(error.message)
        val logMessage = "${owner.getAdFormat()}${ContentHelper.decode("", "")}${error.code} ${error.message}"
        AdLogger.log(context, logMessage)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        owner.listener?.onImpression()
        val logMessage = "${owner.getAdFormat()}${ContentHelper.decode("", "")}"
        AdLogger.log(context, logMessage)
    }

    override fun onAdLoaded() {
        // The owner's state is set before super and the listener run, so the listener already sees
        // the loaded ad and loading cleared.
        owner.ad = adView
        owner.isLoading = false
        // Blocks focus from reaching views inside the ad.
        adView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        super.onAdLoaded()
        owner.listener?.onLoaded(context)
        val logMessage = "${owner.getAdFormat()}${ContentHelper.decode("", "")}"
        AdLogger.log(context, logMessage)
        adView.setOnPaidEventListener(PaidEventListener(context, owner, adView))
    }

    override fun onAdOpened() {
        super.onAdOpened()
        val logMessage = "${owner.getAdFormat()}${ContentHelper.decode("", "")}"
        AdLogger.log(context, logMessage)
    }
}

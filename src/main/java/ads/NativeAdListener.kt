/*
 * Receives AdMob lifecycle events for a CustomNativeAdLoader's request. It clears the owner's
 * isLoading flag on load or failure, forwards failures, impressions, clicks and closes to the
 * owner's listener, and logs each event. Every click increments the owner's counter. When the
 * limit check then passes, the ad view is pulled from its container and the owner is destroyed, so
 * nothing more is shown until the next loadAd.
 */
package ads

import android.content.Context
import android.view.ViewGroup
import tracking.AdLogger
import app.ads.AdHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeAdListener(@JvmField val owner: CustomNativeAdLoader, @JvmField val context: Context) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        owner.isLoading = false
        AdLogger.log(context, owner.getAdFormat() + AdHelper.decode("", ""))
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        val errorMessage = adError.message
        val errorCode = adError.code
        owner.isLoading = false
        // The failure text passed to the owner's listener carries the format, the SDK error code
        // and its message.
        owner.listener?.onAdFailed(owner.getAdFormat() + AdHelper.decode("", "") + errorCode + AdHelper.decode("", "") + errorMessage)
        AdLogger.log(context, owner.getAdFormat() + AdHelper.decode("", "") + errorCode + " " + errorMessage)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        owner.listener?.onAdImpression()
        AdLogger.log(context, owner.getAdFormat() + AdHelper.decode("", ""))
    }

    override fun onAdOpened() {
        super.onAdOpened()
        AdLogger.log(context, owner.getAdFormat() + AdHelper.decode("", ""))
    }

    override fun onAdClicked() {
        super.onAdClicked()
        owner.listener?.onAdClicked()
        val ctx: Context = context
        owner.incrementCounter(ctx)
        AdLogger.log(ctx, owner.getAdFormat() + AdHelper.decode("", ""))
        // The limit is checked after incrementing, so the click that reaches the limit is the one
        // that removes the ad.
        if (owner.isLimitReached(ctx)) {
            try {
                if (owner.adView != null) {
                    val parent: ViewGroup? = owner.adView?.parent as ViewGroup?
                    parent?.removeView(owner.adView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            owner.destroy(ctx)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        owner.listener?.onAdClosed()
        AdLogger.log(context, owner.getAdFormat() + AdHelper.decode("", ""))
    }
}

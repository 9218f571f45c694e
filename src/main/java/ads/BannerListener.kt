/*
 * Forwards AdMob banner callbacks to the listener of the owning NativeAdLoader and writes a log
 * line for each event. A click increments the owner's counter. Once the owner's limit is reached,
 * the click also detaches the ad view from its parent and destroys the owner. A load failure
 * clears the owner's loading flag and passes the error code and message to the listener. Close and
 * impression events are forwarded, while loaded and opened events are only logged.
 */
package ads

import android.content.Context
import android.view.ViewGroup
import app.ads.AdHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import tracking.AdLogger

class BannerListener(
    private val owner: NativeAdLoader,
    private val context: Context
) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        owner.listener?.onClicked()
        val log = owner.getAdFormat() + AdHelper.decode("", "")
        AdLogger.log(context, log)
        // The counter is incremented before isLimitReached is checked, so this click counts toward
        // the limit.
        owner.incrementCounter(context)
        if (owner.isLimitReached(context)) {
            try {
                owner.adView?.let {
                    // The view is taken off screen before the owner is destroyed. Failures while
                    // removing it are swallowed so that destroy still runs.
                    val parent = it.parent as ViewGroup?
                    if (parent != null) {
                        parent.removeView(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            owner.destroy(context)
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        owner.listener?.onDismissed()
        val log = owner.getAdFormat() + AdHelper.decode("", "")
        AdLogger.log(context, log)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        // Clearing isLoading lets the owner make a new request after a failure.
        owner.isLoading = false
        val owner = this.owner
        val errorCode = adError.code
        val errorMessage = adError.message
        owner.listener?.onLoadFailed(
            owner.getAdFormat() + AdHelper.decode("", "") + errorCode + AdHelper.decode("", "") + errorMessage
        )
        val log = owner.getAdFormat() + AdHelper.decode("", "") + errorCode + AdHelper.decode("", "") + errorMessage
        AdLogger.log(context, log)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        this.owner.listener?.onImpression()
        val log = this.owner.getAdFormat() + AdHelper.decode("", "")
        AdLogger.log(this.context, log)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        val log = this.owner.getAdFormat() + AdHelper.decode("", "")
        AdLogger.log(this.context, log)
    }

    override fun onAdOpened() {
        super.onAdOpened()
        val log = this.owner.getAdFormat() + AdHelper.decode("", "")
        AdLogger.log(this.context, log)
    }
}

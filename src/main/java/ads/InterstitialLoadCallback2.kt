/*
 * Handles the outcome of an app-open ad load on behalf of an InterstitialManager. A failure clears
 * the loading flag, resets the manager's ad state and passes the error message to its listener. A
 * success stores the ad, stamps its load time, notifies the listener and attaches a paid-event
 * listener.
 */
package ads

import tracking.AdLogger
import android.content.Context
import android.os.Build
import app.ads.AdHelper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import ads.PaidEventListener as AdPaidEventListener

class InterstitialLoadCallback2(
    val owner: InterstitialManager,
    val context: Context
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(error: LoadAdError) {

        owner.isLoading = false
        owner.resetAd(context)
        owner.listener?.onLoadFailed(error.message)
        AdLogger.log(
            context,
            "o_resume" +
                    AdHelper.decode("", "") +
                    error.code + error.message
        )
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ad.setImmersiveMode(true)
        }
        owner.interstitialAd = ad
        owner.isLoading = false
        // This timestamp is what hasFreshAd measures the ad's age against.
        owner.loadedAt = System.currentTimeMillis()

        owner.listener?.onLoaded(context)
        AdLogger.log(
            context,
            "o_resume" +
                    AdHelper.decode("", "")
        )

        ad.setOnPaidEventListener(AdPaidEventListener(owner, context, ad))
    }
}

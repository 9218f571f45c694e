package ads

import android.content.Context
import android.os.Build
import app.ads.AdHelper
import app.task.PaidEventListener
import tracking.AdLogger

class InterstitialLoadCallback(
    private val owner: InterstitialAd,
    private val context: Context
) : x3.b_2() {

    override fun onAdFailedToLoad(adError: k3.o) {
        super.onAdFailedToLoad(adError)

        owner.isLoading = false
        owner.clearAd()
        val message = adError.b
        val listener = owner.listener
        if (listener != null) {
            listener.onLoadFailed(message)
        }
        val log = owner.adFormat + AdHelper.decode("", "") + adError.a + " " + message
        AdLogger.log(context, log)
    }

    override fun onAdLoaded(interstitial: x3.a_2) {
        super.onAdLoaded(interstitial)

        owner.isLoading = false
        if (Build.VERSION.SDK_INT >= 35) {
            interstitial.setImmersiveMode(true)
        }
        owner.ad = interstitial
        val listener = owner.listener
        if (listener != null) {
            listener.onLoaded(context)
        }
        val log = owner.adFormat + AdHelper.decode("", "")
        AdLogger.log(context, log)
        interstitial.setOnPaidEventListener(PaidEventListener(owner, context, interstitial))
    }
}

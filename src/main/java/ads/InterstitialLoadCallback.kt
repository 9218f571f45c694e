/*
 * Receives the result of the request started by InterstitialAd.load and writes it back to that
 * owner. On failure it clears isLoading and any stored ad, then reports the message. On success it
 * stores the ad, notifies the listener and attaches a PaidEventListener.
 */
package ads

import android.content.Context
import android.os.Build
import app.ads.AdHelper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import tracking.AdLogger

class InterstitialLoadCallback(
    private val owner: InterstitialAd,
    private val context: Context
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)

        owner.isLoading = false
        // Clearing also detaches any earlier ad's full-screen callback, so isLoaded reads false
        // after a failure.
        owner.clearAd()
        val message = adError.message
        val listener = owner.listener
        if (listener != null) {
            listener.onLoadFailed(message)
        }
        val log = owner.getAdFormat() + AdHelper.decode("", "") + adError.code + " " + message
        AdLogger.log(context, log)
    }

    override fun onAdLoaded(interstitial: com.google.android.gms.ads.interstitial.InterstitialAd) {
        super.onAdLoaded(interstitial)

        owner.isLoading = false
        // Immersive mode is set only on API level 35 and above.
        if (Build.VERSION.SDK_INT >= 35) {
            interstitial.setImmersiveMode(true)
        }
        // Storing the ad makes isLoaded true and lets show display it.
        owner.ad = interstitial
        val listener = owner.listener
        if (listener != null) {
            listener.onLoaded(context)
        }
        val log = owner.getAdFormat() + AdHelper.decode("", "")
        AdLogger.log(context, log)
        // The paid-event listener is attached after the ad has been stored and announced to the
        // listener.
        interstitial.setOnPaidEventListener(PaidEventListener(owner, context, interstitial))
    }
}

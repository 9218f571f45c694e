package ads

import tracking.AdLogger
import android.content.Context
import android.os.Build
import app.ads.AdHelper
import revenue.AdPaidEventListener

class InterstitialLoadCallback2(
    val owner: InterstitialManager,
    val context: Context
) : m3.a_2.a_3() {

    override fun onAdFailedToLoad(error: k3.o) {

        owner.isLoading = false
        owner.resetAd(context)
        owner.listener?.onLoadFailed(error.b)
        AdLogger.log(
            context,
            "o_resume" +
                    AdHelper.decode("", "") +
                    error.a + error.b
        )
    }

    override fun onAdLoaded(ad: m3.a_2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ad.setImmersiveMode(true)
        }
        owner.interstitialAd = ad
        owner.isLoading = false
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

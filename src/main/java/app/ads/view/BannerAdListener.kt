package app.ads.view

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Banner ad callbacks. The ads SDK reports a failed load with a LoadAdError; it is passed on
 * as its AdError, which is what the banner listener reads (code and message).
 */
abstract class BannerAdListener : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        onAdFailedToLoad(error as AdError)
    }

    open fun onAdFailedToLoad(error: AdError) {
    }
}

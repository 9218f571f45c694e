package ads

import android.content.Context
import app.ads.AdHelper
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Paid-impression listener of one loaded ad (banner view, interstitial, app-open or native ad):
 * each paid event is reported as ad revenue by the ad's tracker, with the ad's unit id and the
 * mediation network that served it.
 */
class PaidEventListener(
    @JvmField val owner: AdTracker,
    @JvmField val context: Context,
    @JvmField val ad: Any?
) : OnPaidEventListener {

    /** Banner form: context first, then the tracker and its ad view. */
    constructor(context: Context, owner: AdTracker, ad: Any?) : this(owner, context, ad)

    override fun onPaidEvent(adValue: AdValue) {
        AdHelper.decode("", "")
        val responseInfo: ResponseInfo? = when (ad) {
            is BaseAdView -> ad.responseInfo
            is InterstitialAd -> ad.responseInfo
            is AppOpenAd -> ad.responseInfo
            is NativeAd -> ad.responseInfo
            else -> null
        }
        owner.reportRevenue(
            context,
            adValue,
            owner.getUnitId(context),
            responseInfo?.mediationAdapterClassName,
            AdHelper.decode("", "")
        )
    }
}

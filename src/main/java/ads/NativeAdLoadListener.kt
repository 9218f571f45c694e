/*
 * Forwards each paid event for one loaded native ad to the owner's reportRevenue. Along with it go
 * the owner's ad unit id and the mediation adapter class name from the ad's response info, which
 * is null when the ad has no response info.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import app.ads.AdHelper

class NativeAdLoadListener(
    @JvmField val owner: CustomNativeAdLoader,
    @JvmField val context: Context,
    @JvmField val nativeAd: NativeAd
) : OnPaidEventListener {

    override fun onPaidEvent(adValue: AdValue) {
        AdHelper.decode("", "")
        val adUnitId = owner.getUnitId(context)
        val responseInfo = nativeAd.responseInfo
        owner.reportRevenue(
            context,
            adValue,
            adUnitId,
            responseInfo?.mediationAdapterClassName,
            AdHelper.decode("", "")
        )
    }
}

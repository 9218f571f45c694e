package ads

import android.content.Context
import com.google.android.gms.internal.ads.zzbsz
import app.ads.AdHelper
import k3.j_2
import k3.s_2

class NativeAdLoadListener(
    @JvmField val owner: CustomNativeAdLoader,
    @JvmField val context: Context,
    @JvmField val nativeAd: zzbsz
) : s_2 {

    override fun c(adValue: j_2) {
        AdHelper.decode("", "")
        val adUnitId = owner.getUnitId(context)
        val responseInfo = nativeAd.responseInfo
        owner.reportRevenue(
            context,
            adValue,
            adUnitId,
            responseInfo?.a(),
            AdHelper.decode("", "")
        )
    }
}

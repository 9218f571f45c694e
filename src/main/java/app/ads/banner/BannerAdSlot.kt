/*
 * A native-ad loader drawn with the banner_ad_view layout; its unit id and format name come from
 * the constructor, and the context is ignored.
 */
package app.ads.banner

import android.content.Context
import ads.CustomNativeAdLoader
import speedometer.gpsspeedometer.gps.odometer.speed.R

public class BannerAdSlot(val adType: String, val adId: String) : CustomNativeAdLoader(R.layout.banner_ad_view) {
    override fun getUnitId(context: Context): String {
        return adId
    }

    override fun getAdFormat(): String {
        return adType
    }
}

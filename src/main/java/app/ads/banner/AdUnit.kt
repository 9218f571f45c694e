/*
 * A banner ad whose unit id and format name are set at construction and returned unchanged for any
 * context.
 */
package app.ads.banner

import android.content.Context
import ads.BannerAd

public class AdUnit(val adType: String, val adId: String) : BannerAd() {
    override fun getUnitId(context: Context): String {
        return adId
    }

    override fun getAdFormat(): String {
        return adType
    }

}

package ads

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.Display
import app.ads.banner.AdUnit
import app.ads.AdHelper
import tracking.AdLogger

abstract class BannerAd : AdTracker() {

    @JvmField
    var ad: k3.k_2? = null

    companion object {

        // Builds an adaptive banner size from the activity's width and the screen height.
        @JvmStatic
        fun computeAdSize(activity: Activity): k3.i_2 {
            val context = activity.applicationContext
            val display: Display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            val adWidth = (widthPixels / density).toInt()
            val bannerSize = k3.i_2.i
            val adSizeBase = w3.f_2.b
            var parentWidth = -1
            val resources: Resources? = if (context != null) {
                (context.applicationContext ?: context).resources
            } else {
                null
            }
            val displayMetrics: DisplayMetrics? = resources?.displayMetrics
            val maxHeight = if (resources != null && displayMetrics != null && resources.configuration != null) {
                Math.round(displayMetrics.heightPixels / displayMetrics.density)
            } else {
                -1
            }
            val adSize = if (maxHeight == -1) {
                k3.i_2.k
            } else {
                val min = Math.min(90, Math.round(maxHeight * 0.15f))
                val min1 = Math.min(
                    if (adWidth > 655) Math.round(adWidth / 728f * 90)
                    else if (adWidth > 632) 81
                    else if (adWidth > 526) Math.round(adWidth / 468f * 60)
                    else if (adWidth > 432) 68
                    else Math.round(adWidth / 320f * 50),
                    min
                )
                val height = Math.max(min1, 50)
                k3.i_2(adWidth, height)
            }
            adSize.d = true
            AdHelper.decode("", "")
            val sizeWidth = adSize.a
            if (sizeWidth != -3) {
                if (sizeWidth != -1) {
                    val padSizeUtil = s3.s_2.f.a
                    parentWidth = w3.f_2.b(context, sizeWidth)
                } else {
                    parentWidth = context.resources.displayMetrics.widthPixels
                }
            }
            AdLogger.log(context, parentWidth.toString() + AdHelper.decode("", "") + adSize.a(context))
            AdLogger.log(context, sizeWidth.toString() + AdHelper.decode("", "") + adSize.b)
            return adSize
        }
    }

    fun destroy(context: Context) {
        try {
            isLoading = false
            val banner: k3.m_2? = this.ad
            if (banner != null) {
                banner.a()
            }
            this.ad = null
            AdLogger.log(context, (this as AdUnit).adType + AdHelper.decode("", ""))
        } catch (th: Exception) {
            isLoading = false
            th.printStackTrace()
        }
    }
}

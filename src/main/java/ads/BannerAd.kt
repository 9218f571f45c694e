/*
 * Holds one AdView for a banner slot, on top of the loading flag and tracking it gets from
 * AdTracker. The companion computes an anchored adaptive AdSize from the activity's display width
 * in density-independent units, then logs the size's pixel and nominal dimensions. destroy
 * releases the view and clears the loading flag, and it does so even when the teardown throws.
 */
package ads

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import app.ads.banner.AdUnit
import app.ads.AdHelper
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import tracking.AdLogger

abstract class BannerAd : AdTracker() {

    /**
     * Null until something assigns a view, and null again after destroy, so every reader must
     * null-check it.
     */
    @JvmField
    var ad: AdView? = null

    companion object {

        // Builds an adaptive banner size from the activity's width and the screen height.
        @JvmStatic
        fun computeAdSize(activity: Activity): AdSize {
            val context = activity.applicationContext
            val display: Display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            // Converts pixels to dp with integer truncation: for example, 1080 px at density 2.75
            // gives 392.7, which truncates to 392.
            val adWidth = (widthPixels / density).toInt()
            // Anchored adaptive banner for the current orientation, as wide as the screen.
            val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
            AdHelper.decode("", "")
            val sizeWidth = adSize.width
            var parentWidth = -1
            // parentWidth stays -1 when the size width is -3. FULL_WIDTH sizes fall back to the
            // full screen width in pixels, and any other size converts its own width to pixels.
            if (sizeWidth != -3) {
                if (sizeWidth != AdSize.FULL_WIDTH) {
                    parentWidth = adSize.getWidthInPixels(context)
                } else {
                    parentWidth = context.resources.displayMetrics.widthPixels
                }
            }
            AdLogger.log(context, parentWidth.toString() + AdHelper.decode("", "") + adSize.getHeightInPixels(context))
            AdLogger.log(context, sizeWidth.toString() + AdHelper.decode("", "") + adSize.height)
            return adSize
        }
    }

    fun destroy(context: Context) {
        // isLoading is cleared on both the normal and the exception path, so a throw during
        // teardown still leaves the slot able to load again.
        try {
            isLoading = false
            val banner: AdView? = this.ad
            if (banner != null) {
                banner.destroy()
            }
            // Dropping the reference after destroy keeps a destroyed view from being reused.
            this.ad = null
            AdLogger.log(context, (this as AdUnit).adType + AdHelper.decode("", ""))
        } catch (th: Exception) {
            isLoading = false
            th.printStackTrace()
        }
    }
}

/*
 * Loads one AdMob native ad per holder and shows it in a container the caller supplies, inflating
 * layoutId into a NativeAdView. loadAd either rebinds an ad already held through refreshAd, or
 * builds an AdLoader with a NativeAdListener for lifecycle events and passes the loaded-ad
 * callback to NativeAdCallback in requestAd. nativeAd, adView and the inherited isLoading flag are
 * shared with those callbacks. destroy clears them, so the next loadAd makes a fresh request.
 */
package ads

import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import tracking.AdLogger
import app.ads.AdHelper
import app.image.ImageHelper
import app.upgrade.NativeAdCallback
import app.util.AdInitializer

/**
 * layoutId is inflated for every view refreshAd builds. It must contain ad_headline, ad_body and
 * ad_call_to_action as TextViews, because createAdView casts them.
 */
abstract class CustomNativeAdLoader(@JvmField val layoutId: Int) : AdTracker() {

    /**
     * When non-null, loadAd reuses this ad instead of requesting a new one. This class never
     * assigns a loaded ad here; destroy is the only place it is cleared.
     */
    @JvmField
    var nativeAd: NativeAd? = null
    /**
     * The view currently attached for the held ad. refreshAd detaches and replaces it, and
     * NativeAdListener removes it from its parent once the click limit is reached.
     */
    @JvmField
    var adView: NativeAdView? = null
    /**
     * Passed to ImageHelper.loadNativeAdIcon together with the view being built.
     */
    @JvmField
    val lock = Any()
    @JvmField
    val adChoicesPlacement: Int = 1

    fun loadAd(ctx: Context, adLayout: ViewGroup?) {
        AdInitializer.initialize(ctx)
        // A request already in flight is not repeated. isLoading is set after the request is
        // issued and cleared by NativeAdListener on load or failure, or by destroy.
        if (isLoading) return
        // With an ad already held, no network request is made and the ad is only rebound to
        // adLayout. A null layout makes the call do nothing.
        if (nativeAd != null) {
            if (adLayout != null) {
                refreshAd(ctx, adLayout)
            }
        } else {
            val context = ctx.applicationContext
            // When the inherited limit check reports the limit reached, the request is skipped and
            // notifyRequest is called instead.
            if (isLimitReached(context)) {
                notifyRequest(context)
                return
            }
            try {
                val builder = AdLoader.Builder(context, getUnitId(context))
                builder.withAdListener(NativeAdListener(this, ctx.applicationContext))
                requestAd(ctx, builder, adLayout)
                AdLogger.log(context, getAdFormat() + AdHelper.decode("", ""))
                // isLoading is set only after requestAd returns without throwing. Any exception
                // leaves it false and reaches listener.onAdFailed as "format:message".
                isLoading = true
            } catch (e: Exception) {
                e.printStackTrace()
                isLoading = false
                listener?.onAdFailed(getAdFormat() + ":" + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Registers NativeAdCallback with adLayout so the loaded ad can be shown there, applies the
     * native options, notifies listener.onAdRequested, then starts the load. The AdLoader is not
     * kept, so each call is an independent request.
     */
    fun requestAd(ctx: Context, builder: AdLoader.Builder, adLayout: ViewGroup?) {

        val context = ctx.applicationContext
        builder.forNativeAd(NativeAdCallback(this, ctx.applicationContext, adLayout))
        val adSpec = AdRequest.Builder()

        val adChoicesPlacement = adChoicesPlacement
        AdHelper.decode("", "")

        // Native ad options: AdChoices corner, landscape media.
        builder.withNativeAdOptions(
            NativeAdOptions.Builder()
                .setAdChoicesPlacement(adChoicesPlacement)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .build()
        )

        listener?.onAdRequested(context)
        val adLoader = builder.build()
        adLoader.loadAd(adSpec.build())
    }

    /**
     * A new view is built on every call instead of reusing adView, so the same NativeAd can move
     * into a new container.
     */
    fun refreshAd(ctx: Context, adLayout: ViewGroup) {
        val layoutId = layoutId
        if (nativeAd == null) {
            return
        }
        try {
            // The old view is removed from whatever container still holds it before adView is
            // replaced. Failures here are only printed and do not stop the rebuild.
            if (adView != null && adView?.parent != null) {
                val parent: ViewParent? = adView?.parent
                (parent as ViewGroup).removeView(adView)
            }
            adView = null
        } catch (exx: Exception) {
            exx.printStackTrace()
        }
        try {
            // Any failure ends in onAdShown(false). This includes createAdView returning null,
            // because ViewGroup.addView rejects a null child.
            adView = createAdView(ctx, layoutId, nativeAd!!)
            adLayout.removeAllViews()
            adLayout.addView(adView)
            adView?.visibility = View.VISIBLE
            listener?.onAdShown(true)
        } catch (eX: Exception) {
            listener?.onAdShown(false)
        }
    }

    /**
     * Destroys the SDK ad and drops both references, so the next loadAd makes a new request. If
     * anything throws, both references are still cleared.
     */
    fun destroy(ctx: Context) {
        try {
            isLoading = false
            if (nativeAd != null) {
                nativeAd?.destroy()
                nativeAd = null
            }
            adView = null
            AdLogger.log(ctx, getAdFormat() + AdHelper.decode("", ""))

        } catch (e: Exception) {
            e.printStackTrace()
            e.printStackTrace()
            adView = null
            nativeAd = null
        }
    }

    /**
     * Returns null instead of throwing on any failure, including a missing or wrongly typed
     * headline, body or call-to-action view in the layout.
     */
    fun createAdView(ctx: Context, layoutId: Int, nativeAd: NativeAd): NativeAdView? {
        try {
            val inflater = LayoutInflater.from(ctx)
            val parent = inflater.inflate(layoutId, null)

            val mNativeAdView = NativeAdView(ctx.applicationContext)
            // -1 and -2 are match-parent width and wrap-content height.
            mNativeAdView.addView(parent, ViewGroup.LayoutParams(-1, -2))
            mNativeAdView.headlineView = parent.findViewById(R.id.ad_headline)
            mNativeAdView.bodyView = parent.findViewById(R.id.ad_body)
            mNativeAdView.callToActionView = parent.findViewById(R.id.ad_call_to_action)
            mNativeAdView.iconView = parent.findViewById(R.id.ad_icon)
            (mNativeAdView.headlineView as TextView).text = nativeAd.headline
            (mNativeAdView.bodyView as TextView).text = nativeAd.body
            (mNativeAdView.callToActionView as TextView).text = nativeAd.callToAction
            ImageHelper.loadNativeAdIcon(ctx, nativeAd, mNativeAdView, lock)

            val adStarRating = parent.findViewById<View>(R.id.ad_stars)
            var starRating: Double
            AdLogger.log(ctx, AdHelper.decode("", "") + nativeAd.starRating)
            // The rating is optional. With an ad_stars view and a rating of, say, 4.5, a RatingBar
            // shows 4.5 and the body is hidden. Without a rating, the stars are hidden and the
            // body is shown. Layouts without ad_stars keep the body as inflated.
            if (adStarRating != null) {
                starRating = nativeAd.starRating ?: 0.0
                if (nativeAd.starRating != null) {
                    mNativeAdView.starRatingView = adStarRating
                    if (mNativeAdView.starRatingView is RatingBar) {
                        (mNativeAdView.starRatingView as RatingBar).rating = starRating.toFloat()
                    }
                    mNativeAdView.bodyView?.visibility = View.GONE
                } else {
                    adStarRating.visibility = View.GONE
                    mNativeAdView.bodyView?.visibility = View.VISIBLE
                }
            }

            // This call comes after every asset view above has been assigned to mNativeAdView.
            mNativeAdView.setNativeAd(nativeAd)
            return mNativeAdView
        } catch (e: Throwable) {
            ctx.applicationContext
            e.printStackTrace()
        }
        return null
    }

    /** Told by an ad holder when its ad has loaded (load) or when its area is to be hidden (hideAd). */
    interface AdCallback {
        fun load(context: Context)

        fun hideAd()
    }
}

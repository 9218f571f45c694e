/*
 * Loads a single AdMob native ad with a MediaView for its media content and shows it in a
 * container the caller supplies. requestAd issues a request only when nothing is loading, held or
 * built and the limit check allows it, attaching a BannerListener for lifecycle events and an
 * InterstitialAdCallback for the loaded ad. showAd builds the NativeAdView once, from the
 * subclass's default or alternate layout, then moves that same view into each container it is
 * given. destroy releases the ad and the view so a later request can run.
 */
package ads

import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import tracking.AdLogger
import app.ads.AdHelper
import app.image.ImageHelper
import app.upgrade.InterstitialAdCallback
import app.util.AdInitializer

abstract class NativeAdLoader : AdTracker() {

    @JvmField
    var nativeAd: NativeAd? = null
    @JvmField
    var adView: NativeAdView? = null
    /**
     * Passed to ImageHelper.loadNativeAdIcon together with the view being built.
     */
    @JvmField
    val lock = Any()
    /**
     * Read into NativeAdOptions on each request, so a change takes effect on the next
     * configureBuilder call.
     */
    @JvmField
    var adChoicesPlacement = 1
    /** The layout style the owner picked for this ad (0 is the default style). */
    @JvmField
    var styleIndex = 0

    /**
     * Subclasses may override this. The Activity is used only for its application context.
     */
    open fun loadAd(activity: Activity) {
        val context = activity.applicationContext
        requestAd(context)
    }

    fun requestAd(ctx: Context) {
        AdInitializer.initialize(ctx)
        if (isLoading) return
        // A held ad or an already built view blocks a new request, so destroy must clear both
        // first.
        if (hasNativeAd()) return
        if (adView != null) return
        val context = ctx.applicationContext
        // When the inherited limit check reports the limit reached, the request is skipped and
        // notifyRequest is called instead.
        if (isLimitReached(context)) {
            notifyRequest(context)
            return
        }
        try {
            val builder = AdLoader.Builder(context, getUnitId(context))
            builder.withAdListener(BannerListener(this, context))
            configureBuilder(context, builder)
            // isLoading is set only if building and starting the request did not throw. Otherwise
            // listener.onAdFailed gets "format:message".
            isLoading = true
            AdLogger.log(context, getAdFormat() + AdHelper.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
            isLoading = false
            listener?.onAdFailed(getAdFormat() + ":" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * The AdLoader is local and not kept. Its results arrive through InterstitialAdCallback and
     * the BannerListener attached in requestAd.
     */
    fun configureBuilder(ctx: Context, builder: AdLoader.Builder) {
        val context = ctx.applicationContext
        builder.forNativeAd(InterstitialAdCallback(context, this))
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
     * fbad picks getAlternateLayoutId over getDefaultLayoutId only when the view is first built.
     * Once adView exists, later calls reuse it whatever fbad says.
     */
    fun showAd(
        ctx: Context,
        adLayout: ViewGroup,
        fbad: Boolean
    ) {
        val context = ctx.applicationContext
        if (!hasNativeAd()) {
            listener?.onAdShown(false)
            AdLogger.log(context, getAdFormat() + AdHelper.decode("", ""))
            return
        }

        val layoutId: Int
        try {
            if (adView == null) {
                if (fbad)
                    layoutId = getAlternateLayoutId()
                else
                    layoutId = getDefaultLayoutId()
                adView = createAdView(context, layoutId, nativeAd!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onAdShown(false)
            AdLogger.log(context, getAdFormat() + AdHelper.decode("", "") + e.message)
            return
        }

        // createAdView returns null instead of throwing, for example when the ad has no media
        // content, and that case ends here as onAdShown(false).
        if (adView == null) {
            AdLogger.log(context, getAdFormat() + AdHelper.decode("", ""))
            listener?.onAdShown(false)
            return
        }

        try {
            adLayout.removeAllViews()
            // The cached view may still sit in an earlier container. That container is emptied so
            // addView does not fail on a view that already has a parent.
            if (adView!!.parent != null) {
                (adView?.parent as ViewGroup?)?.removeAllViews()
            }
            adLayout.addView(adView)
            adView?.visibility = View.VISIBLE
            listener?.onAdShown(true)
            AdLogger.log(context, getAdFormat() + AdHelper.decode("", ""))
        } catch (e: Exception) {
            listener?.onAdShown(false)
            AdLogger.log(context, getAdFormat() + AdHelper.decode("", "") + e.message)
        }
    }

    /**
     * Only the adView reference is dropped; the view is not removed from its parent here.
     * Afterwards requestAd is no longer blocked by hasNativeAd or adView.
     */
    fun destroy(ctx: Context) {
        try {
            if (nativeAd != null) {
                nativeAd?.destroy()
                nativeAd = null
            }
            adView = null
            isLoading = false
            AdLogger.log(ctx, getAdFormat() + AdHelper.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
            isLoading = false
            adView = null
        }
    }

    /**
     * Returns null for ads without media content or on any failure. The layout needs an ImageView
     * ad_media and a LinearLayout ad_media_layout. The image is hidden and a new MediaView is
     * added to the linear layout to show the ad's media.
     */
    fun createAdView(ctx: Context, layoutId: Int, nativeAd: NativeAd): NativeAdView? {
        try {
            val inflater = LayoutInflater.from(ctx)
            val parent = inflater.inflate(layoutId, null)
            val video = nativeAd.mediaContent ?: return null

            val mNativeAdView = NativeAdView(ctx)
            mNativeAdView.addView(parent)
            mNativeAdView.headlineView = parent.findViewById(R.id.ad_headline)
            mNativeAdView.bodyView = parent.findViewById(R.id.ad_body)
            mNativeAdView.callToActionView = parent.findViewById(R.id.ad_call_to_action)
            mNativeAdView.iconView = parent.findViewById(R.id.ad_icon)
            val media = parent.findViewById<ImageView>(R.id.ad_media)!!.apply { visibility = View.GONE }
            val activity: LinearLayout = parent.findViewById<LinearLayout>(R.id.ad_media_layout)!!.apply { visibility = View.VISIBLE }
            // -1 and -2 are match-parent width and wrap-content height.
            val mVideo = MediaView(ctx).apply { layoutParams = LinearLayout.LayoutParams(-1, -2); activity.addView(this) }
            mVideo.setOnHierarchyChangeListener(ImageBoundsListener())
            mNativeAdView.mediaView = mVideo
            mVideo.setMediaContent(video)
            (mNativeAdView.headlineView as TextView).text = nativeAd.headline
            (mNativeAdView.bodyView as TextView).text = nativeAd.body
            (mNativeAdView.callToActionView as TextView).text = nativeAd.callToAction

            ImageHelper.loadNativeAdIcon(ctx, nativeAd, mNativeAdView, lock)

            mNativeAdView.setNativeAd(nativeAd)
            AdLogger.log(ctx, getAdFormat() + AdHelper.decode("", ""))
            return mNativeAdView
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * True while an ad is held, whether or not it has been shown yet.
     */
    fun hasNativeAd(): Boolean {
        return nativeAd != null
    }

    abstract fun getDefaultLayoutId(): Int
    abstract fun getAlternateLayoutId(): Int

}

package ads

import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.content.Context
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.RatingBar
import android.widget.TextView
import C.j_2
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzbfc
import com.google.android.gms.internal.ads.zzbge
import com.google.android.gms.internal.ads.zzbsz
import tracking.AdLogger
import app.ads.AdHelper
import app.image.ImageHelper
import k3.g_2
import k3.h_2
import s3.H1_2
import s3.W0_2
import s3.t_2
import app.upgrade.NativeAdCallback
import app.util.AdInitializer
import w3.c_2
import w3.l_2

abstract class CustomNativeAdLoader(@JvmField val layoutId: Int) : AdTracker() {

    @JvmField
    var nativeAd: zzbsz? = null
    @JvmField
    var adView: NativeAdView? = null
    @JvmField
    val lock = Any()
    @JvmField
    val adChoicesPlacement: Int = 1

    fun loadAd(ctx: Context, adLayout: ViewGroup?) {
        AdInitializer.initialize(ctx)
        if (isLoading) return
        if (nativeAd != null) {
            if (adLayout != null) {
                refreshAd(ctx, adLayout)
            }
        } else {
            val context = ctx.applicationContext
            if (isLimitReached(context)) {
                notifyRequest(context)
                return
            }
            try {
                val builder = g_2.a_2(context, getUnitId(context))
                builder.c(NativeAdListener(this, ctx.applicationContext))
                requestAd(ctx, builder, adLayout)
                AdLogger.log(context, getAdFormat() + AdHelper.decode("", ""))
                isLoading = true
            } catch (e: Exception) {
                e.printStackTrace()
                isLoading = false
                listener?.onAdFailed(getAdFormat() + ":" + e.message)
                e.printStackTrace()
            }
        }
    }

    fun requestAd(ctx: Context, builder: g_2.a_2, adLayout: ViewGroup?) {

        val context = ctx.applicationContext
        builder.b(NativeAdCallback(this, ctx.applicationContext, adLayout))
        val adSpec = h_2.a_2()

        val adChoicesPlacement = adChoicesPlacement
        AdHelper.decode("", "")

        try {
            builder.b.zzo(
                zzbge(
                    4,
                    false,
                    -1,
                    false,
                    adChoicesPlacement,
                    null,
                    false,
                    2,
                    0,
                    false,
                    1 - 1
                )
            )
        } catch (ex: RemoteException) {
            l_2.h("Failed to specify native ad options", ex)
        }

        listener?.onAdRequested(context)
        val adLoader = builder.a()

        val requestData = W0_2(adSpec.a)
        val adContext = adLoader.a
        zzbde.zza(adContext)
        // When both SDK flags are enabled the load request runs on the SDK executor
        if (zzbfc.zzc.zze() as Boolean) {
            val flag = zzbde.zzlE
            if (t_2.d.c.zzb(flag) as Boolean) {
                c_2.b.execute(j_2(adLoader, requestData, 4, false))
                return
            }
        }
        try {
            adLoader.b.zzg(H1_2.a(adContext, requestData))
        } catch (e: RemoteException) {
            l_2.e("Failed to load ad.", e)
        }
    }

    fun refreshAd(ctx: Context, adLayout: ViewGroup) {
        val layoutId = layoutId
        if (nativeAd == null) {
            return
        }
        try {
            if (adView != null && adView?.parent != null) {
                val parent: ViewParent? = adView?.parent
                (parent as ViewGroup).removeView(adView)
            }
            adView = null
        } catch (exx: Exception) {
            exx.printStackTrace()
        }
        try {
            adView = createAdView(ctx, layoutId, nativeAd!!)
            adLayout.removeAllViews()
            adLayout.addView(adView)
            adView?.visibility = View.VISIBLE
            listener?.onAdShown(true)
        } catch (eX: Exception) {
            listener?.onAdShown(false)
        }
    }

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

    fun createAdView(ctx: Context, layoutId: Int, nativeAd: zzbsz): NativeAdView? {
        try {
            val inflater = LayoutInflater.from(ctx)
            val parent = inflater.inflate(layoutId, null)

            val mNativeAdView = NativeAdView(ctx.applicationContext)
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

            mNativeAdView.setNativeAd(nativeAd)
            return mNativeAdView
        } catch (e: Throwable) {
            ctx.applicationContext
            e.printStackTrace()
        }
        return null
    }
}

package ads

import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import C.j_2
import com.google.android.gms.ads.nativead.MediaView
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
import app.upgrade.InterstitialAdCallback
import app.util.AdInitializer
import w3.c_2
import w3.l_2

abstract class NativeAdLoader : AdTracker() {

    @JvmField
    var nativeAd: zzbsz? = null
    @JvmField
    var adView: NativeAdView? = null
    @JvmField
    val lock = Any()
    @JvmField
    var adChoicesPlacement = 1

    open fun loadAd(activity: Activity) {
        val context = activity.applicationContext
        requestAd(context)
    }

    fun requestAd(ctx: Context) {
        AdInitializer.initialize(ctx)
        if (isLoading) return
        if (hasNativeAd()) return
        if (adView != null) return
        val context = ctx.applicationContext
        if (isLimitReached(context)) {
            notifyRequest(context)
            return
        }
        try {
            val builder = g_2.a_2(context, getUnitId(context))
            builder.c(BannerListener(this, context))
            configureBuilder(context, builder)
            isLoading = true
            AdLogger.log(context, getAdFormat() + AdHelper.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
            isLoading = false
            listener?.onAdFailed(getAdFormat() + ":" + e.message)
            e.printStackTrace()
        }
    }

    fun configureBuilder(ctx: Context, builder: g_2.a_2) {
        val context = ctx.applicationContext
        builder.b(InterstitialAdCallback(context, this))
        val adSpec = h_2.a_2()

        val adChoicesPlacement = adChoicesPlacement
        AdHelper.decode("", "")
        try {
            val options = zzbge(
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
            builder.b.zzo(options)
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

        if (adView == null) {
            AdLogger.log(context, getAdFormat() + AdHelper.decode("", ""))
            listener?.onAdShown(false)
            return
        }

        try {
            adLayout.removeAllViews()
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

    fun createAdView(ctx: Context, layoutId: Int, nativeAd: zzbsz): NativeAdView? {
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
            val media = parent.findViewById<ImageView>(R.id.ad_media).apply { visibility = View.GONE }
            val activity: LinearLayout = parent.findViewById<LinearLayout>(R.id.ad_media_layout).apply { visibility = View.VISIBLE }
            val mVideo = MediaView(ctx).apply { layoutParams = LinearLayout.LayoutParams(-1, -2); activity.addView(this) }
            mVideo.setOnHierarchyChangeListener(MediaHierarchyListener())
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

    fun hasNativeAd(): Boolean {
        return nativeAd != null
    }

    abstract fun getDefaultLayoutId(): Int
    abstract fun getAlternateLayoutId(): Int

}

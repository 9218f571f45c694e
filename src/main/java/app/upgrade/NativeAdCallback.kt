/*
 * Handles an upgrade check result for OpenSettingController and a native ad load for
 * CustomNativeAdLoader, casting owner and container to whichever type each callback needs. On a
 * true check result, it calls showDialogOrAd with the activity and the scope passed in as
 * container. On a loaded ad, it stores the ad, notifies the loader's listener, redraws into the
 * container when one is given, and attaches a paid-event listener.
 */
package app.upgrade

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import tracking.AdLogger
import ads.CustomNativeAdLoader
import ads.NativeAdLoadListener as NativePaidListener
import app.ads.AdHelper
import app.callback.UpgradeCallback
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdCallback(
    val owner: Any,
    val context: Context,
    val container: Any?
) : UpgradeCallback, NativeAd.OnNativeAdLoadedListener {

    override fun onUpgradeSettingResult(result: Boolean) {
        val ctx = owner as OpenSettingController
        val activity = context as Activity
        val scope = container as LifecycleCoroutineScope
        // A false result does nothing.
        if (result) {
            ctx.showDialogOrAd(activity, scope)
        }
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        AdHelper.decode("", "")
        val loader = this.owner as CustomNativeAdLoader
        loader.isLoading = false
        val message = loader.getAdFormat() + AdHelper.decode("", "")
        val context = this.context
        AdLogger.log(context, message)
        val nativeAd = ad
        loader.nativeAd = nativeAd
        loader.listener?.onAdLoaded(context)
        (this.container as ViewGroup?)?.let { viewGroup ->
            loader.refreshAd(context, viewGroup)
        }

        ad.setOnPaidEventListener(
            NativePaidListener(
                loader,
                context,
                nativeAd
            )
        )
    }
}

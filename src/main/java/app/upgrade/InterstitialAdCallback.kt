/*
 * Serves two unrelated callbacks, with its constructor arguments cast to the role in use. As an
 * UpgradeCallback, owner is an UpgradeController and payload an activity. The check result is
 * forwarded together with the host's update-check flag and whether the rate prompt is due. As a
 * native ad listener, owner is a context and payload a NativeAdLoader that receives the loaded ad
 * and a paid-event listener.
 */
package app.upgrade

import android.content.Context
import androidx.activity.ComponentActivity
import tracking.AdLogger
import ads.NativeAdLoader
import app.ads.AdHelper
import app.callback.UpgradeCallback
import ads.PaidEventListener as InterstitialPaidListener
import com.google.android.gms.ads.nativead.NativeAd
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

class InterstitialAdCallback(
    val owner: Any,
    val payload: Any
) : UpgradeCallback, NativeAd.OnNativeAdLoadedListener {

    override fun onUpgradeSettingResult(result: Boolean) {
        val controller = owner as UpgradeController
        val activity = payload as ComponentActivity
        val runtime = AppRuntime.getInstance()
        runtime.ensureInitialized()
        // The first value of the update-check state is passed as the isPremium argument; it must
        // be a Boolean, or the cast below fails.
        val openSetting = (runtime.options.host as BaseApplication.UpdateHelper).getUpdateCheckState().first
        controller.handleUpgradeResult(
            result,
            openSetting as Boolean,
            UpgradeController.isRatePromptDue(activity)
        )
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        AdHelper.decode("", "")
        val manager = this.payload as NativeAdLoader
        val message = manager.getAdFormat() + AdHelper.decode("", "")
        val context = this.owner as Context
        AdLogger.log(context, message)
        // Loading is cleared and the ad is stored before the listener is told, so onAdLoaded can
        // already read manager.nativeAd.
        manager.isLoading = false
        val nativeAd = ad
        manager.nativeAd = nativeAd
        manager.listener?.onAdLoaded(context)
        ad.setOnPaidEventListener(
            InterstitialPaidListener(
                manager,
                context,
                nativeAd
            )
        )
    }
}

/*
 * Shows a full-screen native ad card from GuideFullNativeCard. If the card is ready it is shown at
 * once. If loading is enabled, a listener waits and shows the card on load or posts ActionRunnable
 * on failure. Otherwise the activity finishes immediately. Back presses only log events, so the
 * screen closes only through the card's CloseCallback or ActionRunnable.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.actions.ActionRunnable
import app.ads.AdEventListener
import app.ads3.GuideFullNativeCard
import app.callback.CloseCallback
import app.coroutines3.BaseActivity
import app.util.Analytics
import java.lang.ref.WeakReference
import speedometer.gpsspeedometer.gps.odometer.speed.R

class FullNativeAdActivity : BaseActivity() {

    companion object {}

    /**
     * Holds the listener strongly. GuideFullNativeCard keeps only a WeakReference, so without this
     * field the listener could be collected before the ad loads.
     */
    private var adListener: AdEventListener? = null

    override fun afterInit(savedInstanceState: Bundle?) {
        if (GuideFullNativeCard.isReady()) {
            loadNativeAd()
        } else if (GuideFullNativeCard.enabled || GuideFullNativeCard.isReady()) {
            val listener = object : AdEventListener() {
                override fun onAdFailed(errorMsg: String) {
                    // Posting to the main looper runs ActionRunnable on the main thread after this
                    // callback returns, not inline.
                    Handler(Looper.getMainLooper()).post(ActionRunnable(this@FullNativeAdActivity, 1))
                }

                override fun onAdLoaded(context: Context) {
                    loadNativeAd()
                }
            }
            adListener = listener
            GuideFullNativeCard.listenerRef = WeakReference(listener)
        } else {
            finish()
        }
    }

    private fun loadNativeAd() {
        // Both views must exist in R.layout.full_ad. The !! operator throws if either is missing.
        GuideFullNativeCard.showWithCloseIcon(this,
            findViewById<ViewGroup>(R.id.contentFrame)!!,
            findViewById<View>(R.id.cardContainer)!!,
            CloseCallback(this, 2))
    }

    override fun getLayoutId(): Int {
        return R.layout.full_ad
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        Analytics.logEvent("fullscreen_native_back_first")
        Analytics.logEvent("guide_process", "fullscreen_native_back")
    }
}

package preload

import android.app.Activity
import android.util.Log
import ads.InterstitialAd
import app.ads3.AdGate
import app.ads3.SplashAd

/**
 * Starts loading the splash interstitial while the splash screen runs, so it can be shown
 * before the next page. Nothing is loaded when ads are not allowed (expired, within the hours
 * after the build, or a purchase exists).
 */
object AdPreloader {

    private const val TAG = "AdPreloader"

    /** Told whether a load was started. */
    class Callback : (Boolean) -> Unit {
        override fun invoke(started: Boolean) {
            Log.d(TAG, "splash ad preload started: $started")
        }
    }

    @JvmStatic
    fun preload(activity: Activity, callback: Callback) {
        val context = activity.applicationContext
        if (!AdGate.isAdAllowed(context)) {
            callback(false)
            return
        }
        InterstitialAd.load(SplashAd, context)
        callback(true)
    }
}

package app.dalranor

import android.app.Activity
import app.ads3.AdGate
import app.ads3.SplashAd
import logging.AppLogger

/**
 * Runs when the ads SDK is ready at app start; kind picks the step. Kind 1: the splash screen's
 * interstitial is requested, when ads may be shown at all.
 */
class SplashInitCallback(private val activity: Activity, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            1 -> {
                val context = activity.applicationContext
                if (AdGate.isAdAllowed(context)) {
                    SplashAd.loadAd(context)
                } else {
                    AppLogger.tag("SplashAd")
                    AppLogger.log("ads not allowed, no splash ad requested")
                }
            }
        }
    }
}

/*
 * Holds one app-open ad and controls showing it. The ad arrives through a load callback that sets
 * interstitialAd and loadedAt. showAd refuses to show while a show is already in progress or when
 * no fresh ad exists; otherwise it installs FullScreenCallback and shows the ad. Every end of a
 * show, whether dismissed, failed or thrown, goes through resetAd, which clears the flags and
 * drops the ad, so a new load is needed before the next show.
 */
package ads

import tracking.AdLogger
import android.app.Activity
import android.content.Context
import app.ads.AdHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

abstract class InterstitialManager : AdTracker() {

    var interstitialAd: AppOpenAd? = null

    /**
     * Set just before show is called and cleared by resetAd; while true, showAd reports
     * onShown(false) instead of showing again.
     */
    var showing = false

    var loadedAt: Long = 0



    fun resetAd(context: Context) {
        try {
            showing = false
            isLoading = false

            // Detaching the callback first keeps the discarded ad from calling back into this
            // manager.
            interstitialAd?.setFullScreenContentCallback(null)
            interstitialAd = null

            AdLogger.log(
                context,
                "o_resume" +
                        AdHelper.decode("", "")
            )
        } catch (e: Throwable) {
            e.printStackTrace()
                e.printStackTrace()

        }
    }



    /**
     * Example: the threshold is 14,400,000 ms, so an ad loaded 14,399,999 ms ago is fresh and one
     * loaded exactly 14,400,000 ms ago is not. A null ad is never fresh.
     */
    fun hasFreshAd(): Boolean {

        // a loaded ad counts as expired after four hours
        return interstitialAd != null &&
                (Date().time - loadedAt) < 4L * 60L * 60L * 1000L
    }


    fun showAd(activity: Activity) {

        val context = activity.applicationContext

        if (showing) {
            AdLogger.log(
                context,
                "o_resume" +
                        AdHelper.decode("", "")
            )
            listener?.onShown(false)
            return
        }

        // A stale ad is dropped here, so the next show needs a new load first.
        if (!hasFreshAd()) {
            AdLogger.log(
                context,
                "o_resume" +
                        AdHelper.decode("", "")
            )

            resetAd(context)

            listener?.onShown(false)
            return
        }

        AdLogger.log(
            context,
            "o_resume" +
                    AdHelper.decode("", "")
        )

        interstitialAd?.setFullScreenContentCallback(
            FullScreenCallback(this, context)
        )

        try {

            AdLogger.log(
                context,
                "o_resume" +
                        AdHelper.decode("", "")
            )
            // The flag is raised before show so a second showAd call during display is rejected;
            // if show throws, resetAd lowers it again.
            showing = true
            interstitialAd?.show(activity)

        } catch (e: Exception) {
            e.printStackTrace()
                e.printStackTrace()


            resetAd(context)
        }
    }

    class FullScreenCallback(
        private val owner: InterstitialManager,
        private val appContext: Context
    ) : FullScreenContentCallback() {

        override fun onAdDismissedFullScreenContent() {
            owner.resetAd(appContext)
            AdLogger.log(
                appContext,
                "o_resume" +
                        AdHelper.decode("", "")
            )
            owner.listener?.onDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            owner.resetAd(appContext)
            AdLogger.log(
                appContext,
                "o_resume" +
                        AdHelper.decode("", "") + error.message
            )
            owner.listener?.onDismissed()
        }

        override fun onAdShowedFullScreenContent() {
            AdLogger.log(
                appContext,
                "o_resume" +
                        AdHelper.decode("", "")
            )
            owner.listener?.onShown(true)
        }

        override fun onAdImpression() {
            owner.listener?.onImpression()
            AdLogger.log(
                appContext,
                "o_resume" +
                        AdHelper.decode("", "")
            )
        }

        /**
         * A click is also reported through the inherited incrementCounter.
         */
        override fun onAdClicked() {
            owner.listener?.onClicked()
            AdLogger.log(
                appContext,
                "o_resume" +
                        AdHelper.decode("", "")
            )
            owner.incrementCounter(appContext)
        }
    }
}

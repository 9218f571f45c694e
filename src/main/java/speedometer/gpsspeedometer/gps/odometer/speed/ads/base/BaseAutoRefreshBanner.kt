/*
 * Rotates a banner between two ad configurations on a timer tied to a lifecycle owner. onResume
 * clears the pause flag and starts the timer, and onPause cancels the pending job.
 * startRefreshTimer waits for whatever is left of a remotely configured interval, counted from
 * lastActiveTime, and then calls loadAd, which loads whichever configuration currentAd is not
 * showing. The timer does nothing while lastActiveTime is 0, while paused, or while isLoading is
 * set.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.ads.base

import app.analytics2.ActivityHolder
import app.ads.banner.AdChainBanner
import adloader.BannerLoadCallback
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.billing.BillingHelper
import app.util2.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.ads.HomeBannerAD
import kotlin.math.abs

abstract class BaseAutoRefreshBanner : DefaultLifecycleObserver {

    /**
     * Runs on the main dispatcher; SupervisorJob keeps one failed refresh job from cancelling the
     * scope.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    @JvmField
    var refreshJob: Job? = null
    @JvmField
    var adListener: HomeBannerAD.HomeBannerAdCallback? = null
    @JvmField
    var isLoading = false
    @JvmField
    var currentAd: AdChainBanner? = null
    @JvmField
    var lastActiveTime = 0L
    @JvmField
    var isPaused = false

    companion object {
        @JvmStatic
        fun log(msg: String) {
            AppLogger.tag("Refresh_Banner")
            AppLogger.debug(" $msg")
        }
    }

    abstract fun getDefaultAd(): HomeBannerAD.HomeBannerAdConfigA
    abstract fun getAlternateAd(): HomeBannerAD.HomeBannerAdConfigB

    override fun onResume(owner: LifecycleOwner) {
        isPaused = false
        log("onResume ${owner.hashCode()}")
        startRefreshTimer()
    }

    override fun onPause(owner: LifecycleOwner) {
        refreshJob?.cancel()
        log("onPause ${owner.hashCode()}")
        isPaused = true
    }

    fun describeAd(ad: AdChainBanner): String {
        // Uses equality with the default config, so any other ad is labelled <B>.
        return if (ad == getDefaultAd()) "<A>" else "<B>"
    }

    fun loadAd(activity: Activity) {
        val current = currentAd
        val nextAd = when {
            // With currentAd null or equal to the alternate, the default loads; with it equal to
            // the default, the alternate loads.
            current != null && current != getAlternateAd() -> getAlternateAd()
            else -> getDefaultAd()
        }

        if (nextAd.isLoading) return

        isLoading = true
        log("refreshAd start load : ${describeAd(nextAd)}")

        val applicationContext = activity.applicationContext
        val callback = BannerLoadCallback(this, nextAd, applicationContext)
        if (!nextAd.isLoading) {
            nextAd.onLoadResult = callback
            nextAd.index = 0
            nextAd.loadNextAd()
        }
    }

    fun startRefreshTimer() {
        if (lastActiveTime == 0L || isPaused) return
        if (isLoading) return

        // Check if user has active subscription before scheduling next refresh
        if (BillingHelper.isSubscribed()) {
            log("has subscribed, stop refresh")
            refreshJob?.cancel()
            refreshJob = null
            return
        }

        val activity = ActivityHolder.activity ?: return
        val intervalStr = RemoteConfig.getString("b_refresh_intervalss", "60000")
        // An empty value falls back to 60000 ms; a non-numeric value makes toLong throw
        // NumberFormatException.
        val interval = (intervalStr?.takeIf { it.isNotEmpty() } ?: "60000").toLong()
        // abs keeps elapsed positive if the clock moves backwards.
        val elapsed = abs(System.currentTimeMillis() - lastActiveTime)
        // Example: with interval 60000 and last activity 45000 ms ago, the wait is 15000 ms; at
        // 70000 ms ago it is -10000, so it loads at once.
        val duration = interval - elapsed

        log("refresh timer start, duration = $duration")

        if (duration <= 0) {
            loadAd(activity)
        }

        refreshJob?.cancel()
        refreshJob = null
        refreshJob = scope.launch {
            delay(duration)
            // The activity is read again after the delay because the one captured earlier may no
            // longer be current.
            val currentActivity = ActivityHolder.activity ?: return@launch
            if (!isPaused) {
                loadAd(currentActivity)
            }
        }
    }
}

/*
 * Collects the ads-removed preference and, on each emitted value, updates MainActivity's
 * ad-related views through MainAdVisibilityUpdate. When ads are removed, it also resets
 * HomeBannerAD's loading state and last active time, runs refresh tasks for two ads, cancels the
 * banner refresh job and hides the home banner.
 */
package app.coroutines3

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import app.datastore2.AppPreferences
import app.location.AdRefreshTask
import app.util.Analytics
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.ads.HomeBannerAD

class MainLifecycleAdVisibility(private val activity: MainActivity) {
    suspend fun run() {
        val async = AppPreferences.adsRemovedFlow
        Analytics.collectFlow(async, MainAdVisibilityUpdate(activity))
    }

    private class MainAdVisibilityUpdate(private val activity: MainActivity) : suspend (Boolean) -> Unit {
        override suspend fun invoke(hidden: Boolean) {
            activity.appBarView?.hideTarget?.visibility = if (hidden) View.GONE else View.VISIBLE
            val removeAdsView = activity.slideMenu.binding.textRemove
            // The remove-ads entry shows only when ads are not removed and the slide menu's
            // context is not an Activity set to landscape; for example, hidden=false in landscape
            // still gives GONE.
            removeAdsView?.visibility = if (!hidden) (if (activity.slideMenu.context is Activity && (activity.slideMenu.context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE) else View.GONE
            if (hidden) {
                HomeBannerAD.isLoading = false
                HomeBannerAD.lastActiveTime = 0L
                AppUtils.tryRun(AdRefreshTask(HomeBannerAD.currentAd ?: HomeBannerAD.getDefaultAd(), 4))
                // Picks the alternate ad unless the current ad is null or already is the
                // alternate; in those cases the default ad is refreshed again instead.
                val alternateAd = if (HomeBannerAD.currentAd != null && HomeBannerAD.currentAd != HomeBannerAD.getAlternateAd()) {
                    HomeBannerAD.getAlternateAd()
                } else HomeBannerAD.getDefaultAd()
                AppUtils.tryRun(AdRefreshTask(alternateAd, 4))
                HomeBannerAD.refreshJob?.cancel()
                HomeBannerAD.refreshJob = null
                activity.homeBannerView?.visibility = View.GONE
            }
        }
    }
}

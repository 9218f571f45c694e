/*
 * Shows the banner that HomeBannerAD already holds inside the home banner layout's container, and
 * only when that container belongs to a live ComponentActivity.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.ads.HomeBannerAD

class HomeBannerLoader(
    val layoutView: ADHomeBannerLayoutView,
    val activity: MainActivity
) {

    fun loadBanner(context: Context?) {
        val bindingContext = layoutView.binding.container.context
        // The activity is taken from the container's own context, not from the constructor
        // argument, and any other kind of context stops the load.
        val currentActivity = if (bindingContext is ComponentActivity) bindingContext else null
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
            return
        }

        val adManager = HomeBannerAD

        val frameLayout = layoutView.binding.container
        val currentAdView = adManager.currentAd

        if (currentAdView != null) {
            // Launching in lifecycleScope ties the show call to the activity's lifecycle, so it is
            // cancelled once the activity is destroyed.
            currentActivity.lifecycleScope.launch {
                adManager.showBanner(currentActivity, currentAdView, frameLayout)
            }
        }
    }
}

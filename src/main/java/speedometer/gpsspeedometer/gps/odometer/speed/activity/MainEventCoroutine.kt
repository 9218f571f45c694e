package speedometer.gpsspeedometer.gps.odometer.speed.activity

import adcore.AdState
import androidx.lifecycle.withResumed
import kotlinx.coroutines.delay
import speedometer.gpsspeedometer.gps.odometer.speed.ads.AppOpenBackAdManager

/**
 * Opens the settings screen once [activity] is resumed. While an open ad is on screen,
 * it first waits a short moment so the ad can close.
 */
suspend fun openSettingsAfterOpenAd(activity: MainActivity) {
    // && binds tighter than ||, so OpenAdLoadingActivity.isShowing alone triggers the delay, while
    // AdState.isDisabled() only qualifies the back-ad check.
    if (OpenAdLoadingActivity.isShowing || AppOpenBackAdManager.isShowingAd && !AdState.isDisabled()) {
        delay(300L)
    }
    // Suspends until the activity is at least resumed, so the screen is never started from a
    // stopped activity.
    activity.lifecycle.withResumed {
        SettingsActivity.start(activity, true)
    }
}

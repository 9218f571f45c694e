/*
 * Decides whether to launch an app-open ad when the app comes back to the foreground. As
 * Application.ActivityLifecycleCallbacks it tracks the latest started or resumed Activity; as a
 * DefaultLifecycleObserver its onStart and onStop toggle isStopped. On onStart it skips ad
 * screens, splash, guide and full-native screens, and the AdGate.enabled case. Only when
 * HomeKeyWatcher.homeKeyPressed is set, AdGate allows ads and OpenAppAd is under its load limit
 * does it start OpenAdLoadingActivity from the current Activity. It receives these callbacks only
 * once it is registered for both kinds.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdHelper
import app.ads3.AdGate
import app.ads3.HomeKeyWatcher
import app.ads3.OpenAppAd
import app.coroutines.AppHolder as AppContextProvider
import app.coroutines3.BaseGuideLanguageActivity
import android.content.Intent
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FullNativeAdActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.OpenAdLoadingActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivityNew

/**
 * currentActivity keeps the most recently started or resumed Activity, and is cleared when that
 * Activity is destroyed.
 */
@SuppressLint("StaticFieldLeak")
object AppOpenBackAdManager : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
    /**
     * Set true on onStop and false on onStart; nothing in this object reads it.
     */
    var isStopped = false

    /** Whether an app-open ad is on screen. */
    val isShowingAd: Boolean
        get() = OpenAppAd.showing

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppLogger.tag("OpenAd")
        AppLogger.log("AppOpenBackAdManager onActivityCreated  ${activity.javaClass.simpleName}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        AppLogger.tag("OpenAd")
        AppLogger.log("AppOpenBackAdManager onActivityDestroyed  ${activity.javaClass.simpleName}")
        // This is an identity check, so destroying an older Activity after a newer one has started
        // leaves the newer one tracked.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
        AppLogger.tag("OpenAd")
        AppLogger.log("AppOpenBackAdManager onActivityPaused ${activity.javaClass.simpleName} ")
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        AppLogger.tag("OpenAd")
        AppLogger.log("AppOpenBackAdManager onActivityResumed  ${activity.javaClass.simpleName}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        AppLogger.tag("OpenAd")
        AppLogger.log("AppOpenBackAdManager onActivitySaveInstanceState ${activity.javaClass.simpleName} ")
    }

    override fun onActivityStarted(activity: Activity) {
        // The start callback updates the tracked Activity too, so it does not wait for the resume
        // callback.
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        AppLogger.tag("OpenAd")
        AppLogger.log("AppOpenBackAdManager onActivityStopped  ${activity.javaClass.simpleName}")
    }

    override fun onStart(owner: LifecycleOwner) {
        isStopped = false

        AppLogger.tag("OpenAd")
        AppLogger.log("AppOpenBackAdManager onStart  isHomeClicked ${HomeKeyWatcher.homeKeyPressed}")
        val activity = currentActivity
        // An ad Activity never gets an open ad launched on top of it.
        if (activity != null && AdHelper.isAdActivity(activity)) {
            return
        }
        if (currentActivity is SplashActivity || currentActivity is FullNativeAdActivity || currentActivity is BaseGuideLanguageActivity || currentActivity is GuideActivity || (currentActivity is GuideActivityNew)) {
            return
        } else if (AdGate.enabled) {
            AppLogger.tag("broad")
            AppLogger.log("AppOpenBackAdManager onStart 有其他全屏广告正在显示，不显示open ad")
            return
        } else if (HomeKeyWatcher.homeKeyPressed) {
            AppLogger.tag("OpenAd")
            AppLogger.log("AppOpenBackAdManager showAdIfAvailable  ")
            if (!AdGate.isAdAllowed(AppContextProvider.getContext())) {
                AppLogger.tag("OpenAd")
                AppLogger.log("12小时内不显示广告")
            } else if (OpenAppAd.isLoadLimitReached()) {
                AppLogger.tag("OpenAd")
                AppLogger.log("is In Load Limit")
            } else {
                currentActivity?.let {
                    // The flag is set before the launch so OpenAdLoadingActivity can tell that
                    // this start came from the background.
                    OpenAdLoadingActivity.fromBackground = true
                    val intent = Intent(it, OpenAdLoadingActivity::class.java)
                    it.startActivity(intent)
                }
            }
            // Cleared after each attempt, whether or not an ad was launched, so one home-key press
            // yields at most one attempt.
            HomeKeyWatcher.homeKeyPressed = false
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        isStopped = true
    }
}

/*
 * Starts ad setup when the splash screen is first created. It records the new-user flag that later
 * ad-unit choices read, prepares the app's own ad initializer, and then initializes the Google
 * Mobile Ads SDK with a listener that reports back to a splash callback; all other lifecycle
 * events are ignored.
 */
package app.ads3

import app.coroutines.AppHolder
import adcore.AdInitListener
import app.dalranor.SplashInitCallback
import app.util.AdInitializer
import app.util.AppUtils
import app.util2.UtilityHub
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.MobileAds
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A null savedInstanceState means a fresh launch, so a splash screen recreated after
        // rotation or a process restore does not run initialization again.
        if (activity is SplashActivity && savedInstanceState == null) {
            AppHolder.getContext()
            // 判断是否新用户
            UtilityHub.sInitialized =AppUtils.getBaseApplication().isUpdateShown
            val appContext = activity.applicationContext
            val initCallback = SplashInitCallback(activity, 1)
            AdInitializer.initialize(appContext)
            try {
                // Exceptions thrown here are printed and swallowed, so the splash screen keeps
                // running.
                MobileAds.initialize(appContext, AdInitListener(initCallback))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // nothing for now
    }

    override fun onActivityResumed(activity: Activity) {
        // nothing for now
    }

    override fun onActivityPaused(activity: Activity) {
        // nothing for now
    }

    override fun onActivityStopped(activity: Activity) {
        // nothing for now
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // nothing for now
    }

    override fun onActivityDestroyed(activity: Activity) {
        // nothing for now
    }
}

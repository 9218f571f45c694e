/*
 * Runs one of a few actions, picked by kind, on a target cast to the matching type: shifting
 * dashboard views, recreating an activity, dispatching a state holder's callbacks, or prefetching
 * the default font manager. Kinds 1, 2 and 3 have their own branches. Every other kind, including
 * 0, takes the font-manager path and needs an AppContainer target.
 */
package app.sidesheet

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Handler
import android.view.View
import app.base.AppContainer
import app.base.StateHolder
import app.dashboard.MainDashboardFragment
import app.recreate.ActivityRecreateCompat
import app.recreate.RecreateTask
import app.recreate.UnregisterTask
import app.support.CallbackAdapter
import java.lang.reflect.Method

class DispatchRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                // Each of the three views moves down by half the anchor's height, so a height of
                // 240 px gives 120 px. A null anchorSpace throws at the first !!.
                val fragment = target as MainDashboardFragment
                (fragment.gaugeView as View).translationY = fragment.anchorSpace?.height!! * 0.5f
                (fragment.digitalView as View).translationY = fragment.anchorSpace?.height!! * 0.5f
                (fragment.speedUnitText)?.translationY = fragment.anchorSpace?.height!! * 0.5f
            }
            2 -> {
                val activity = target as Activity
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // Android 9+ 直接调用
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // Android 9 以下：通过主线程重建，失败时直接 recreate()
                        val needsRelaunch = sdkInt == 26 || sdkInt == 27
                        val relaunchMethod: Method? = ActivityRecreateCompat.relaunchMethod
                        // The reflective path is taken only when a stop method is available, and
                        // on API 26 and 27 only when the relaunch method is also available.
                        // Otherwise control drops to the plain recreate at the end.
                        if ((!needsRelaunch || relaunchMethod != null) &&
                            (ActivityRecreateCompat.stopMethodCompat != null || ActivityRecreateCompat.stopMethod != null)
                        ) {
                            try {
                                val token: Any? = ActivityRecreateCompat.tokenField.get(activity)
                                if (token != null) {
                                    val mainThread: Any? = ActivityRecreateCompat.mainThreadField.get(activity)
                                    if (mainThread != null) {
                                        val application: Application = activity.application
                                        val recreateCallbacks = ActivityRecreateCompat.ActivityLifecycleCallbacks(activity)
                                        // The callbacks are registered and RecreateTask is posted
                                        // before the relaunch or recreate call, so they are
                                        // already in place while the activity is rebuilt.
                                        application.registerActivityLifecycleCallbacks(recreateCallbacks)
                                        val handler: Handler = ActivityRecreateCompat.mainHandler
                                        handler.post(RecreateTask(recreateCallbacks, token))
                                        try {
                                            if (sdkInt == 26 || sdkInt == 27) {
                                                // Nine arguments are passed positionally after the
                                                // main thread object, starting with the token. Their
                                                // order must match the reflected method's
                                                // parameters, or invoke throws.
                                                relaunchMethod!!.invoke(mainThread, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // Posting the unregister in finally removes the
                                            // callbacks even if the relaunch throws. On success,
                                            // the return below skips the extra recreate.
                                            handler.post(UnregisterTask(application, recreateCallbacks))
                                        }
                                        return
                                    }
                                }
                            } catch (th: Throwable) {
                                // 失败时退回普通的 recreate()
                            }
                        }
                        // Reached when the token or main thread is null, when reflection threw, or
                        // when the needed methods are missing.
                        activity.recreate()
                    }
                }
            }
            3 -> {
                val holder = target as StateHolder
                val adapter = CallbackAdapter(holder)
                holder.dispatcher.dispatch(adapter)
            }
            else -> {
                (target as AppContainer).loader.nativeBridge.prefetchDefaultFontManager()
            }
        }
    }
}

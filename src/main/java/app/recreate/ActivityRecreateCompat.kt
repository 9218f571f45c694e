package app.recreate

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reflection handles for recreating an activity below Android 9, where Activity.recreate() can
 * leave the old instance without onStop. DispatchRunnable (kind 2) drives the recreate; the
 * callbacks below stop the old instance once it is paused and destroyed without having started.
 * Every handle is null, or throws when read, where the platform lacks it; callers then fall back
 * to a plain recreate().
 */
object ActivityRecreateCompat {

    private const val TAG = "ActivityRecreateCompat"

    @JvmStatic
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val activityThreadClass: Class<*>? by lazy {
        try {
            Class.forName("android.app.ActivityThread")
        } catch (t: Throwable) {
            null
        }
    }

    /** Activity.mMainThread; reading it throws when the field is not there. */
    @JvmStatic
    val mainThreadField: Field by lazy {
        Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true }
    }

    /** Activity.mToken; reading it throws when the field is not there. */
    @JvmStatic
    val tokenField: Field by lazy {
        Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }
    }

    /** ActivityThread.performStopActivity(IBinder, boolean, String). */
    @JvmStatic
    val stopMethod: Method? by lazy {
        findMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)
    }

    /** ActivityThread.performStopActivity(IBinder, boolean), the older form. */
    @JvmStatic
    val stopMethodCompat: Method? by lazy {
        findMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!)
    }

    /** ActivityThread.requestRelaunchActivity, needed on Android 8.0 and 8.1 only. */
    @JvmStatic
    val relaunchMethod: Method? by lazy {
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
            findMethod(
                "requestRelaunchActivity",
                IBinder::class.java, List::class.java, List::class.java,
                Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
                Configuration::class.java, Configuration::class.java,
                Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!
            )
        } else {
            null
        }
    }

    private fun findMethod(name: String, vararg types: Class<*>): Method? {
        return try {
            activityThreadClass?.getDeclaredMethod(name, *types)?.apply { isAccessible = true }
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Stops the old instance of [token] through the main thread, ahead of other messages.
     * Returns false when the activity is no longer the one being recreated.
     */
    private fun queueStop(token: Any?, hash: Int, activity: Activity): Boolean {
        return try {
            val current = tokenField.get(activity)
            if (current !== token || activity.hashCode() != hash) return false
            val mainThread = mainThreadField.get(activity)
            mainHandler.postAtFrontOfQueue {
                try {
                    val three = stopMethod
                    if (three != null) {
                        three.invoke(mainThread, current, false, "AppCompat recreation")
                    } else {
                        stopMethodCompat?.invoke(mainThread, current, false)
                    }
                } catch (e: RuntimeException) {
                    if (e.javaClass == RuntimeException::class.java && e.message?.startsWith("Unable to stop") == true) {
                        throw e
                    }
                } catch (t: Throwable) {
                    Log.e(TAG, "Exception while invoking performStopActivity", t)
                }
            }
            true
        } catch (t: Throwable) {
            Log.e(TAG, "Exception while fetching field values", t)
            false
        }
    }

    /**
     * Watches the activity being recreated. RecreateTask sets [currentlyRecreatingActivity] to
     * its token; when that instance is paused after being destroyed and was never started again,
     * it is stopped so it does not linger.
     */
    class ActivityLifecycleCallbacks(activity: Activity) : Application.ActivityLifecycleCallbacks {
        @JvmField
        var currentlyRecreatingActivity: Any? = null
        private var activity: Activity? = activity
        private val activityHash: Int = activity.hashCode()
        private var started = false
        private var destroyed = false
        private var stopQueued = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            if (this.activity === activity) started = true
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {
            if (destroyed && !stopQueued && !started &&
                queueStop(currentlyRecreatingActivity, activityHash, activity)
            ) {
                stopQueued = true
                currentlyRecreatingActivity = null
            }
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            if (this.activity === activity) {
                this.activity = null
                destroyed = true
            }
        }
    }
}

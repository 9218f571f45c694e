/*
 * An abstract base for the app's screens, built on SensorActivity, that sets up the system bars
 * and the keep-screen-on flag and adds left padding in landscape for a display cutout. It also
 * starts delayed coroutines that show a dialog and check the overlay permission. onCreate stores
 * this in the activity field first, so subclasses and callbacks can read it. On resume, and again
 * 300 ms after focus is gained, it refreshes DebugSettings and hides the system bars again on
 * devices that pass the compatibility check.
 */
package app.coroutines3

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.base.SensorActivity
import app.coroutines2.CoroutineBridge
import app.datastore2.DebugSettings
import app.dialog.InfoDialog2
import app.iap.AppUtils as SystemBarHelper
import app.livedata.EventLiveData
import app.util.AppUtils
import app.utils.CompatUtils
import app.utils.DeviceUtils
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.utils.StatusBarUtil
import kotlinx.coroutines.delay

abstract class BaseActivity : SensorActivity() {


    companion object {
        const val DEFAULT_FLAG: Int = 0
    }


    /**
     * An exception thrown while a touch is dispatched is swallowed, and the event is reported as
     * not handled (false) instead of crashing the screen.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.dispatchTouchEvent(ev)
        } catch (ignored: java.lang.Exception) {

        }
        return false
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            var padding = 0

            // rootWindowInsets can be null, and there may be no cutout; in either case padding
            // stays 0 and the layout is left alone.
            val rootInsets = activity.window.decorView.rootWindowInsets
            if (rootInsets != null) {
                val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(rootInsets, activity.window.decorView)

                val displayCutout = windowInsetsCompat.displayCutout
                if (displayCutout != null) {
                    padding = if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        windowInsetsCompat.displayCutout?.safeInsetLeft ?: 0
                    } else {
                        windowInsetsCompat.displayCutout?.safeInsetRight ?: 0
                    }
                }
            }

            // For example, a cutout with a safe left inset of 80 px gives the content view padding
            // of (80, 0, 0, 0), which also resets its other sides to 0.
            if (padding > 0) {
                val rootView = findViewById<ViewGroup>(android.R.id.content)
                rootView?.setPadding(padding, 0, 0, 0)
            }
        }
    }

    /**
     * The JvmName renames the property getter to activityRef so it does not clash with the
     * explicit getActivity() below.
     */
    @get:JvmName("activityRef")
    lateinit var activity: BaseActivity

    /** This screen as a BaseActivity, for the subclasses' callbacks; the same as activity. */
    open fun getActivity(): BaseActivity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before anything else, because the lateinit field is read later in onCreate;
        // reading it earlier throws UninitializedPropertyAccessException.
        activity = this
        StatusBarUtil.setup(
            false,
            this
        )
        SystemBarHelper.hideSystemBars(this)
        super.onCreate(savedInstanceState)
        // This sets the starting keep-screen-on state; ScreenFlagCollector applies the same rule
        // whenever the settings change.
        if (AppUtils.settings.speedAlertEnabled) {
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window?.clearFlags((WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))
        }
        // When this EventLiveData emits true, InfoDialog2 is shown after 300 ms. The cast throws
        // if the emitted value is null or not a Boolean.
        val data: LiveData<*> = EventLiveData()
        data.observe(
            this,
            Observer { firstLaunch ->
                if (firstLaunch as Boolean) {
                    CoroutineBridge.launchCoroutine(CompatUtils.getLifecycleScope(this),null,{
                        delay(300)
                        InfoDialog2(this@BaseActivity).show()
                    },3)
                }
            })
    }


    override fun onResume() {
        super.onResume()
        // The overlay permission coroutine starts only when drawing over other apps is not allowed
        // and the address tips setting is on.
        if (!Settings.canDrawOverlays(this) && AppUtils.settings.showNoAddressTips) {
            CoroutineBridge.launchCoroutine(CompatUtils.getLifecycleScope(this),null,AlertWindowPermissionCoroutine(2, null),3)
        }
        DebugSettings.refresh()
        // On compatible devices the window is drawn edge to edge and the bars are hidden again on
        // every resume.
        if (DeviceUtils.isCompatibleDevice(this)) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            SystemBarHelper.hideSystemBars(this)
        }

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // This repeats the steps from onResume 300 ms after focus is gained, inside the
            // activity's lifecycle scope.
            CoroutineBridge.launchCoroutine(CompatUtils.getLifecycleScope(this),null,{
                delay(300L)
                DebugSettings.refresh()
                if (DeviceUtils.isCompatibleDevice(this@BaseActivity)) {
                    WindowCompat.setDecorFitsSystemWindows(this@BaseActivity.window, false)
                    SystemBarHelper.hideSystemBars(this@BaseActivity)
                }
            },3)
        }
    }
}

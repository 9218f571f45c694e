package speedometer.gpsspeedometer.gps.odometer.speed.activity

import app.ads3.AdGate
import app.ads3.HistoryTripFullAd
import app.ads3.SplashAd
import speed.alert.StateFlows
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import base.BaseActivity
import config.AppConfig
import app.coroutines2.CoroutineBridge
import app.datastore2.AppPreferences
import datastore.SaveStateTransform
import app.datastore2.SettingsState
import app.datastore2.UserStateStore
import ui.tree.X_2
import app.iap.IntListener
import app.iap.InterstitialAdManager
import helper.RtlHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.ArrowOnlyPopup
import screen.ScreenUtil
import speedometer.gpsspeedometer.gps.odometer.speed.view.GpsStatusView
import app.util.Analytics
import util.AppUtils

class MainActivity {
    private class ToggleStateSetter : IntListener() {
        override fun onValue(value: Int) {
            // compareAndSet only succeeds while the value is null, so the first callback sets true
            // and later ones change nothing.
            StateFlows.stateFlowSecond.compareAndSet(null, true)
        }
    }

    private class OpenSettingsAction(private val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            SettingsActivity.SettingsLauncher.start(activity, true)
        }
    }

    private class NotifyFlowCollector<T>(private val activity: MainActivity) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Assumes the flow emits SettingsState; any other type throws ClassCastException.
            val state = value as SettingsState
            activity.appBarView?.notifyView?.setNotify(state.speedAnimationAlertEnabled)
        }
    }

    private class PageTrackingAction(private val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            // Pages 0, 1 and 2 are gauge, digital and map; any other index logs nothing.
            when (activity.viewPager.getCurrentItem()) {
                0 -> {
                    Analytics.logEvent("permanent_notibar_gauge_show_first")
                    Analytics.logPageEvent("main_page", "permanent_notibar_gauge_show")
                }

                1 -> {
                    Analytics.logEvent("permanent_notibar_digital_show_first")
                    Analytics.logPageEvent("main_page", "permanent_notibar_digital_show")
                }

                2 -> {
                    Analytics.logEvent("permanent_notibar_map_show_first")
                    Analytics.logPageEvent("main_page", "permanent_notibar_map_show")
                }
            }
        }
    }

    private suspend fun initViewCoroutine2() {
        UserStateStore.setNewUser(true)
    }

    private suspend fun pageSelectedCoroutine() {
        // The permission flag is read after the 300 ms wait, so a request started during the wait
        // still blocks the ad.
        delay(300L)
        val permissionRequesting = isRequestingPermission
        // The splash ad is preferred. The interstitial is tried only when the splash ad is not
        // loaded, and neither is shown while a permission request is in progress.
        if (AdGate.isAdAllowed(this)) {
            val splashAd = SplashAd.instance
            if (splashAd.isLoaded) {
                if (!permissionRequesting) splashAd.show(this)
            } else {
                val interstitial = HistoryTripFullAd.instance
                if (interstitial.isLoaded && !permissionRequesting) {
                    InterstitialAdManager.showAd(this)
                }
            }
        }
    }

    private suspend fun drawerOpenedCoroutine() {
        // A max speed of zero or less is never recorded.
        if (viewModel.maxSpeed > 0) {
            val VideoAdManager = AppPreferences.clickedAppVersion2
            // Keeps a comma-separated list of distinct max speeds, dropping empty entries so an
            // empty preference gives an empty list. Example: "" with 42 becomes "42"; "42" with 42
            // stays the same; "42" with 57 becomes "42,57".
            val speedEntries: MutableList<String> = VideoAdManager.split(",").filter { it.isNotEmpty() }.toMutableList()
            val speedValue = viewModel.maxSpeed.toString()
            if (!speedEntries.contains(speedValue)) {
                speedEntries.add(speedValue)
                AppPreferences.clickedAppVersion2 = speedEntries.joinToString(",")
            }
        }
    }

    private suspend fun saveStateCoroutine() {
        UserStateStore.getUserStateDataStore2(AppUtils.baseApplication).edit(SaveStateTransform(2, null))
    }

    private suspend fun CoroutineScope.gpsSignalCoroutine(view: GpsStatusView) {
        // The hint appears only if the screen is still resumed after 5 seconds.
        delay(5000L)
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            var displayed = false
            // The popup is built once and kept in view.dataSource for reuse.
            if (view.dataSource == null) {
                val newPopup = ArrowOnlyPopup(view.context)
                newPopup.isFocusable = false
                newPopup.isOutsideTouchable = false
                newPopup.animationStyle = android.R.style.Animation
                view.dataSource = newPopup
            }
            val popup = view.dataSource
            val shown: Boolean?
            if (popup != null) {
                val anchor = view.anchorView
                val location = IntArray(2)
                anchor.getLocationOnScreen(location)
                // An anchor at x of 0 or less shows nothing, and shown becomes false.
                if (location[0] > 0) {
                    val host = popup.hostContext as BaseActivity
                    // Display-cutout inset, only taken into account in landscape.
                    var cutoutInset = 0
                    if (host.requestedOrientation == 0) {
                        val rootWindowInsets = host.window.decorView.rootWindowInsets
                        if (rootWindowInsets != null) {
                            val insets = X_2.h(host.window.decorView, rootWindowInsets).a
                            if (insets.e() != null) {
                                cutoutInset = if (host.requestedOrientation == 0) {
                                    insets.e()?.a() ?: 0
                                } else {
                                    insets.e()?.b() ?: 0
                                }
                            }
                        }
                    }
                    // Horizontal position of the arrow, centered on the anchor.
                    val arrowOffset = if (RtlHelper.isRtl(AppConfig.Companion.currentLanguage)) {
                        // In LTR the anchor centre is used directly: x 100 with width 40 gives
                        // 120, minus the dimension and the cutout. In RTL it is measured from the
                        // right edge: on a 1080-wide screen that is 1080 - 120 = 960, minus the
                        // dimension plus the cutout.
                        ScreenUtil.getScreenWidth(host) - (anchor.width / 2.0f + location[0]) -
                            host.resources.getDimensionPixelSize(2131100026) + cutoutInset
                    } else {
                        anchor.width / 2.0f + location[0] - host.resources.getDimensionPixelSize(2131100026) - cutoutInset
                    }
                    val arrowView = popup.arrowView
                    if (arrowView != null) {
                        val params = arrowView.layoutParams as ConstraintLayout.LayoutParams
                        params.marginStart = arrowOffset.toInt()
                        arrowView.layoutParams = params
                    }
                    val bubbleView = popup.bubbleView
                    if (bubbleView != null) {
                        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the natural
                        // width before layout.
                        bubbleView.measure(0, 0)
                        val params = bubbleView.layoutParams as ConstraintLayout.LayoutParams
                        // Centres the bubble on the arrow, but never closer to the start than the
                        // minimum-margin dimension.
                        params.marginStart = Math.max(
                            (arrowOffset - bubbleView.measuredWidth / 2.0f).toInt(),
                            bubbleView.context.resources.getDimensionPixelSize(2131099969)
                        )
                        bubbleView.layoutParams = params
                    }
                    // The negative y offset, equal to the arrow dimension, pulls the popup up over
                    // the anchor.
                    popup.showAsDropDown(anchor, 0, 0 - host.resources.getDimensionPixelSize(2131100026))
                    displayed = true
                }
                shown = displayed
            } else {
                shown = null
            }
            if (shown == true) {
                Analytics.logEvent("weak_gps_first")
                Analytics.logPageEvent("main_page", "weak_gps")
            }
            if (shown == true) {
                weakSignalView = view
                weakSignalJob = null
                viewModel.weakSignalActive = true
                // Dismisses the popup after 3.5 s if it is still showing, then clears guardJob.
                guardJob = CoroutineBridge.launchCoroutine(this, block = {
                    delay(3500)
                    if (view.dataSource?.isShowing == true) view.dataSource?.dismiss()
                    guardJob = null
                })
                return
            }
        }
        // Clears the job reference on every path where the popup was not shown.
        weakSignalJob = null
    }
}

/*
 * Drives the main dashboard, where an analog gauge and a digital panel both show the current
 * speed. MainBaseFragment callbacks feed it: each speed update is converted to the selected unit
 * for the gauge, while the digital panel gets the raw speed together with the unit. Settings
 * updates reset the gauge and refresh its maximum from the current mode. onViewReady also sets up
 * three more sources: a one-shot layout listener that offsets the views, a lifecycle-bound
 * collector of window layout info that reacts to separating folds, and a registration with
 * SpeedWarnAnimationHelper, which onDestroyView undoes.
 */
package app.dashboard

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import app.coroutines2.CoroutineBridge
import app.container.AppContainer
import app.datastore2.SettingsState
import app.datastore2.getDefaultMaxSpeed
import logging.AppLogger
import app.map.LocationSessionData
import app.sidesheet.DispatchRunnable
import app.ui2.DistanceDisplay
import app.ui2.SpeedMonitor
import app.util.Analytics
import app.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector
import speed.alert.SpeedWarnAnimationHelper
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

class MainDashboardFragment : MainBaseFragment(),
    SpeedWarnAnimationHelper.OverSpeedListener {

    var gaugeView: SpeedMonitor? = null
    var digitalView: DistanceDisplay? = null
    var speedUnitText: TextView? = null
    var anchorSpace: Space? = null

    override fun getLayoutId(): Int {
        return R.layout.dashboard_main_fragment
    }

    override fun onViewReady() {
        super.onViewReady()
        gaugeView = findView(R.id.svBigger)
        digitalView = findView(R.id.digital_panel)
        speedUnitText = findView(R.id.speed_unit_label)
        anchorSpace = findView(R.id.speed_anchor)
        val fixedInfoView: Space? = findView(R.id.big_gauge_bottom)
        setupViews()
        updateMaxSpeed()
        // Once the anchor has a height, shift the gauge, the digital panel and the unit label down by half of it.
        anchorSpace?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener stays attached through layout passes where the anchor still has
                // zero height. It detaches itself on the first nonzero height, so the offset is
                // applied only once. For an 80 px anchor, each view moves down 40 px.
                if (anchorSpace?.height ?: 0 > 0) {
                    anchorSpace?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    (gaugeView as View).translationY = anchorSpace?.height!! * 0.5f
                    (digitalView as View).translationY = anchorSpace?.height!! * 0.5f
                    speedUnitText?.translationY = anchorSpace?.height!! * 0.5f
                }
            }
        })
        val ctx = getActivity()
        if (ctx != null) {
            // repeatOnLifecycle collects only while the activity is at least STARTED. It cancels
            // the collection on stop and restarts it on the next start. Nothing is launched when
            // the fragment has no activity.
            CoroutineBridge.launchCoroutine(
                ctx.lifecycleScope,
                AppContainer.dispatcher,
                {
                    ctx.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        WindowInfoTracker.getOrCreate(ctx).windowLayoutInfo(ctx)
                            .collect(FoldingFeatureEmitter(this@MainDashboardFragment))
                    }
                }
            )
        }
        // Paired with the removal in onDestroyView, so the helper does not keep calling a fragment
        // whose views are gone.
        SpeedWarnAnimationHelper.addOnOverSpeedListener(this)
    }

    override fun onLocationResumed() {
        Analytics.logEvent("gauge_show_first")
        Analytics.logFirstEvent("gauge_show_first")
        Analytics.logScreenEvent("main_page", "gauge_show")
        Analytics.logScreenEvent("main_page", "gauge_" + AppUtils.getSettings().moveMode.name + "_show")
    }

    override fun onSpeedUnitChanged(speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum) {
        digitalView?.setDistance(speedAndDistanceUnitEnum, 0f)
        gaugeView?.updateSpeed(0f)
    }

    override fun onMileageUpdated(settingsPreferences: SettingsState) {
        val speedUnitStr = settingsPreferences.speedUnit.getSpeedUnit()
        gaugeView?.resetSpeed()
        speedUnitText?.text = speedUnitStr
        updateMaxSpeed()
    }

    override fun onSpeedDataUpdated(
        speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum,
        sessionData: LocationSessionData
    ) {
        gaugeView?.let {
            val currentSpeed = sessionData.currentSpeed
            // currentSpeed is multiplied by 3.6 to get km/h, then divided by 1.852 for knots or
            // multiplied by 0.62 for mph. For example, 10 gives 36 km/h, about 19.4 knots or 22.3
            // mph. The when has no else branch, so these three are all the units the enum has.
            val speed = when (speedAndDistanceUnitEnum) {
                SpeedAndDistanceUnitEnum.KNOT -> currentSpeed * 3.6f / 1.852f
                SpeedAndDistanceUnitEnum.KMH -> currentSpeed * 3.6f
                SpeedAndDistanceUnitEnum.MPH -> currentSpeed * 3.6f * 0.62f
            }
            gaugeView?.updateSpeed(speed)
        }

        digitalView?.setDistance(
            speedAndDistanceUnitEnum,
            sessionData.currentSpeed
        )
    }

    private fun updateMaxSpeed() {
        // Returns early when the gauge already uses the mode's default maximum, so repeated
        // settings updates leave the gauge untouched.
        val defaultMaxSpeed = getDefaultMaxSpeed(AppUtils.getSettings().currentMode)
        AppLogger.tag("DashBoard")
        AppLogger.log("initDashboardMaxSpeed: " + gaugeView?.currentMaxSpeed + " " + defaultMaxSpeed)
        if (gaugeView?.currentMaxSpeed == defaultMaxSpeed.toFloat()) {
            return
        }
        gaugeView?.setNewMaxSpeed(defaultMaxSpeed.toFloat())
    }

    override fun onDestroyView() {
        SpeedWarnAnimationHelper.removeOverSpeedListener(this)
        super.onDestroyView()
    }

    override fun onOverSpeedChanged(overSpeed: Boolean) {
        // Events that arrive while isReady is false are dropped rather than queued.
        if (!isReady) {
            return
        }
        gaugeView?.setOverSpeedStatus(overSpeed)
    }

    private class FoldingFeatureEmitter(private val fragment: MainDashboardFragment) : FlowCollector<WindowLayoutInfo> {
        override suspend fun emit(newLayoutInfo: WindowLayoutInfo) {
            for (displayFeature in newLayoutInfo.displayFeatures) {
                // Each separating fold in an emission posts its own DispatchRunnable of kind 1 to
                // the anchor view, so two such features post twice.
                if (displayFeature is FoldingFeature && displayFeature.isSeparating) {
                    fragment.anchorSpace?.post(DispatchRunnable(fragment, 1))
                }
            }
        }
    }
}

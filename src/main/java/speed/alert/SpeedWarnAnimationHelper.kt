/*
 * Checks the trip's speed against a limit and drives an edge-light warning overlay. Settings
 * emissions, collected in the object's own main-thread scope, reset speedLimit and call
 * checkOverSpeed, which converts the speed to the chosen unit and passes the result to
 * dispatchOverSpeed. Dispatch gates the result by isWarnEnabled and delivers it to weakly held
 * listeners. Show and hide cancel each other's pending job, so the latest call wins.
 */
package speed.alert

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLogger
import app.location.LocationSessionState
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import app.util.AppUtils
import app.util.CommonUtils
import app.ui2.EdgeLightView
import java.lang.ref.WeakReference

/**
 * 超速预警动画助手。
 * 使用自己的作用域监听设置变化，不受页面生命周期影响
 */
object SpeedWarnAnimationHelper {


    /**
     * Held weakly so listeners can be collected; cleared entries stay in the list and are skipped
     * at dispatch, and duplicates are kept.
     */
    private val overSpeedListeners = mutableListOf<WeakReference<OverSpeedListener>>()
    private var showJob: Job? = null
    private var hideJob: Job? = null


    /**
     * Limit in the user's speed unit; it is reset to the mode default on each settings emission.
     */
    var speedLimit = 10
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and nothing here ever
     * cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    init {
        scope.launch {
            AppUtils.settingsState.collect(SettingsChangeCollector)
        }
    }

    /**
     * 超速状态变化监听器
     */
    interface OverSpeedListener {
        /**
         * 是否处于预警模式和触发模式
         */
        fun onOverSpeedChanged(isOverSpeed: Boolean)
    }

    fun addOnOverSpeedListener(listener: OverSpeedListener) {
        AppLogger.setTag("SpeedWarnAnimationHelper")
        AppLogger.log("SpeedAlertHelper addOnOverSpeedListener 添加监听器 $listener")
        overSpeedListeners.add(WeakReference(listener))
    }

    fun checkOverSpeed() {
        // Does nothing when there is no current trip.
        LocationSessionState.currentTrip?.let { tripData ->
            val currentSpeed = tripData.currentSpeed
            val speedUnit = AppUtils.settings.speedUnit
            // 当前速度为米/秒，按单位换算后取整
            val customSpeedNum =
                try {
                    // Example: 10 m/s gives 36 km/h, about 22.3 mph or 19.4 knots before rounding.
                    CommonUtils.roundFloatToInt(when (speedUnit) {
                        SpeedAndDistanceUnitEnum.KNOT -> currentSpeed * 3.6f / 1.852f
                        SpeedAndDistanceUnitEnum.KMH -> currentSpeed * 3.6f
                        SpeedAndDistanceUnitEnum.MPH -> currentSpeed * 3.6f * 0.62f
                    })
                } catch (e: Exception) {
                    // A failed conversion yields 0, which is reported as not over speed unless the
                    // limit is negative.
                    0
                }
            // Over speed also requires the active index to be 1 or 3; otherwise false is
            // dispatched.
            dispatchOverSpeed(customSpeedNum > speedLimit && LocationSessionState.activeIndexFlow.value.let { it == 1 || it == 3 })
        }
    }

    fun dispatchOverSpeed(isOverSpeed: Boolean) {
        // Listeners get true only when warnings are enabled for the mode; the log shows the
        // ungated input.
        val speedOverSpeed = isWarnEnabled() && isOverSpeed
        AppLogger.setTag("SpeedWarnAnimationHelper")
        AppLogger.log("SpeedAlertHelper dispatchOnOverSpeedListener 是否超速 $isOverSpeed")
        overSpeedListeners.forEach {
            AppLogger.setTag("TAG")
            AppLogger.log("SpeedAlertHelper dispatchOnOverSpeedListener 监听器 ${it.get()}")
            it.get()?.onOverSpeedChanged(speedOverSpeed)
        }
    }

    fun removeOverSpeedListener(listener: OverSpeedListener) {
        AppLogger.setTag("SpeedWarnAnimationHelper")
        AppLogger.log("SpeedAlertHelper removeOnOverSpeedListener 移除监听器 $listener")
        // Removes every entry referring to this listener, duplicates included.
        overSpeedListeners.removeAll(ListenerCallback(listener))
    }

    fun showWarnAnimation(activity: BaseActivity) {
        // A pending hide is cancelled first so it cannot stop the animations right after this
        // show.
        hideJob?.cancel()
        hideJob = null
        showJob?.cancel()
        // Runs only once the activity is resumed; until then the job waits suspended unless it is
        // cancelled.
        showJob = activity.lifecycleScope.launchWhenResumed {
            if (isWarnEnabled()) {
                val isWarnModel = LocationSessionState.activeIndexFlow.value.let { it == 1 || it == 3 }
                if (isWarnModel) {
                    val rootView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return@launchWhenResumed
                    // Reuses an overlay found by id so repeated shows do not stack views.
                    val existingView = rootView.findViewById<EdgeLightView>(R.id.edge_light_view)
                    AppLogger.setTag("SpeedWarnAnimationHelper")
                    AppLogger.log("showWarnAnimation $existingView ${existingView?.parent}")
                    val edgeLightView = existingView ?: EdgeLightView(activity).apply {
                        this.id = R.id.edge_light_view
                    }
                    // Only a new, unattached view is added, stretched to the full size of the
                    // content root.
                    if (edgeLightView.parent == null) {
                        // 设置布局参数，使其覆盖整个屏幕
                        val layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                        rootView.addView(edgeLightView, layoutParams)
                    }
                    edgeLightView.startAnimations()
                    AppLogger.setTag("SpeedWarnAnimationHelper")
                    AppLogger.log("showWarnAnimation end $edgeLightView ${edgeLightView.parent}")
                }
            }
        }
    }

    fun hideWarnAnimation(activity: BaseActivity) {
        showJob?.cancel()
        showJob = null
        // Uses plain launch, so it runs without waiting for the resumed state; it only stops the
        // animations and leaves the view attached.
        hideJob = activity.lifecycleScope.launch {
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            rootView?.findViewById<EdgeLightView>(R.id.edge_light_view)
                ?.stopAnimations()
        }
    }

    fun isWarnEnabled(): Boolean {
        // Warnings are enabled only when both the show and vibrate flags of the mode are on; modes
        // other than Motorcycle and Cycling use the driving flags.
        return when (AppUtils.settings.speedAlertMode) {
            MoveModeEnum.Motorcycle -> AppUtils.settings.showMotorcycleAlert && AppUtils.settings.vibrateAlertMotorcycle
            MoveModeEnum.Cycling -> AppUtils.settings.showCyclingAlert && AppUtils.settings.vibrateAlertCycling
            else -> AppUtils.settings.showDrivingAlert && AppUtils.settings.vibrateAlertDriving
        }
    }
}

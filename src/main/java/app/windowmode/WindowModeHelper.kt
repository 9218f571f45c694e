/*
 * Manages a floating overlay that shows the current speed, its unit and a travel-mode icon. On
 * construction it starts four collectors in its own scope; they keep the overlay in step with
 * location, settings, an integer state and a config flag by calling showView, hideView and
 * updateIcon and by writing to the public view fields. showView inflates a fresh layout on each
 * call and adds it through the WindowManager, hideView removes it, and isAttached and canAttach
 * track that lifecycle. The close button hides the overlay and stores false through
 * saveBooleanPreference.
 */
package app.windowmode

import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import kotlinx.coroutines.CoroutineScope
import app.coroutines2.CoroutineBridge
import app.iap.IconResources
import app.ui2.DistanceDisplay
import app.util.AppUtils
import app.util.LazyClickListener
import app.core.ApplicationHolder
import app.core.log
import app.container.AppContainer
import app.location.LocationSessionState
import app.datastore2.saveBooleanPreference
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import logging.AppLogger

class WindowModeHelper(val context: Context) : LazyClickListener {
    /**
     * Set true after addView succeeds and false after hideView removes the view; the config
     * collector reads it to choose between rebuilding and hiding.
     */
    var isAttached: Boolean = false
    private var floatRootView: View? = null
    var speedView: DistanceDisplay? = null
    var speedUnitText: TextView? = null
    private var closeView: View? = null
    var iconView: ImageView? = null
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Cleared when addView succeeds and set again only by the view's attach callback, so showView
     * ignores calls made between adding the view and its attaching.
     */
    private var canAttach = true
    val scope = CoroutineScope(ViewFinder.createJob() + AppContainer.Default.immediate)

    init {
        // Each flow gets its own coroutine, so one collector never waits on another. They start
        // before any view exists, so collectors reach the views only through null-safe calls.
        CoroutineBridge.launchCoroutine(scope, AppContainer.Default) {
            LocationSessionState.lastRouteFlow.collect(LocationObserveCoroutine.LocationCollector(this@WindowModeHelper))
        }
        CoroutineBridge.launchCoroutine(scope, AppContainer.Default) {
            AppUtils.settingsState.collect(SpeedUnitObserveCoroutine.SpeedUnitCollector(this@WindowModeHelper))
        }
        CoroutineBridge.launchCoroutine(scope, AppContainer.Default) {
            LocationSessionState.activeIndexFlow.collect(AccuracyObserveCoroutine.AccuracyCollector(this@WindowModeHelper))
        }
        CoroutineBridge.launchCoroutine(scope, AppContainer.Default) {
            AppUtils.baseApplication.configChangedState.collect(PermissionObserveCoroutine.PermissionCollector(this@WindowModeHelper))
        }
    }

    fun hideView() {
        val view = floatRootView
        // A null windowToken means the view is not in a window; in that case nothing is removed
        // and isAttached keeps its value.
        if (view != null && view.windowToken != null) {
            windowManager.removeViewImmediate(view)
            isAttached = false
        }
    }

    fun updateIcon() {
        iconView?.setImageResource(
            when (AppUtils.settings.speedAlertMode) {
                MoveModeEnum.Cycling -> {
                    R.drawable.icon_bike
                }

                MoveModeEnum.Motorcycle -> {
                    R.drawable.icon_motorcycle
                }

                else -> {
                    R.drawable.icon_car
                }
            }
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showView() {
        // Both the setting and the overlay permission must hold; otherwise any overlay on screen
        // is removed.
        if (!AppUtils.settings.showNoAddressTips) {
            hideView()
            return
        }

        if (!Settings.canDrawOverlays(context)) {
            hideView()
            return
        }

        if (!canAttach) {
            AppLogger.tag("Speedometer")
            AppLogger.log("WindowModeHelper showWindow 已添加但还没有附加到窗口")
            return
        }

        // 定义布局参数
        val layoutParams = (floatRootView?.layoutParams as? WindowManager.LayoutParams)
            ?: WindowManager.LayoutParams().apply {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                width = context.resources.getDimensionPixelSize(R.dimen.window_width)
                height = context.resources.getDimensionPixelSize(R.dimen.window_height)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                format = PixelFormat.TRANSPARENT
            }

        // 加载浮窗布局
        hideView()
        floatRootView = LayoutInflater
            .from(context)
            .inflate(R.layout.layout_float_window, null)
        speedView = floatRootView?.findViewById(R.id.view_speed)
        speedUnitText = floatRootView?.findViewById(R.id.view_speed_unit)
        closeView = floatRootView?.findViewById(R.id.view_close)
        iconView = floatRootView?.findViewById(R.id.view_icon)

        updateIcon()

        speedUnitText?.text = AppUtils.settings.speedUnit.getSpeedUnit()
        speedUnitText?.setTextColor(ContextCompat.getColor(context, IconResources.getCurrentIcon()))

        speedView?.setDistance(AppUtils.settings.speedUnit, LocationSessionState.currentTrip?.currentSpeed ?: 0F)
        speedView?.clear()

        // 设置触摸事件监听器
        floatRootView?.setOnTouchListener(WindowTouchListener(layoutParams, windowManager) { view ->

        })

        floatRootView?.doOnAttach {
            ApplicationHolder.instance?.log("WindowModeHelper floatRootView doOnAttach")
            canAttach = true
        }

        floatRootView?.doOnDetach {
            ApplicationHolder.instance?.log("WindowModeHelper floatRootView doOnDetach")
        }

        closeView?.setOnClickListener(this)

        try {
            windowManager.addView(floatRootView, layoutParams)
            // The flags change only when addView returns normally; if it throws, both keep their
            // previous values.
            isAttached = true
            canAttach = false
        } catch (e: Exception) {
        }
    }

    override fun onClick(view: View) = LazyClickListener.LazyClickHelper.handleClick(this, view)

    override fun onLazyClick(v: View) {
        when (v) {
            closeView -> {
                hideView()
                // The overlay is hidden at once, and the preference write runs later in the
                // helper's scope.
                CoroutineBridge.launchCoroutine(scope) {
                    saveBooleanPreference(false)
                }
            }
        }
    }
}

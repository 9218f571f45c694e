/*
 * Activity base that adds a debug entry point and fragment support on top of LifecycleActivity.
 * Depending on DebugEntryHelper.mode, it either registers DebugEntryHelper as an accelerometer
 * listener in onCreate or adds a draggable floating icon that opens the debug menu in
 * onPostCreate; the listener is unregistered in onDestroy. Its SupportActivityDelegate gates touch
 * dispatch, the default fragment animations come from onCreate, and back presses pop the fragment
 * stack.
 */
package app.base

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.core.app.ActivityCompat
import animator.AnimatorInfo
import fragmentation.SupportActivity
import fragmentation.SupportActivityDelegate
import speedometer.gpsspeedometer.gps.odometer.speed.R

abstract class SensorActivity : LifecycleActivity(), SupportActivity {

    /**
     * Starts with isTransitioning true, so touches reach views from the start; this same delegate
     * is returned as supportDelegate.
     */
    private val shakeHelper: SupportActivityDelegate = SupportActivityDelegate().also {
        it.isTransitioning = true
    }

    /** The debug entry (shake listener and floating icon), which opens the debug menu. */
    private val debugHelper: DebugEntryHelper = DebugEntryHelper(this)

    /** The default fragment animations, set in onCreate. */
    private var defaultAnimator = AnimatorInfo()

    override val supportDelegate: SupportActivityDelegate
        get() = shakeHelper

    /**
     * The animations and the sensor listener are set up before super.onCreate, so they are in
     * place before the layout and the init hooks run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Default fragment animations
        defaultAnimator = AnimatorInfo(
            R.anim.sensor_enter,
            R.anim.sensor_exit,
            R.anim.sensor_pop_enter,
            R.anim.sensor_pop_exit
        )
        val mode = DebugEntryHelper.mode
        val sensorHelper = debugHelper
        // Mode 1 listens to the accelerometer
        if (mode == DebugEntryHelper.MODE_SHAKE) {
            val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            sensorHelper.sensorManager = sensorManager
            // The SensorManager is stored on the helper so that onDestroy can unregister the same
            // listener.
            sensorManager.registerListener(
                sensorHelper,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns no permissions unless a subclass overrides it.
     */
    open fun getPermissions(): Array<String> {
        return arrayOf()
    }

    public final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val mode = DebugEntryHelper.mode
        val sensorHelper = debugHelper
        // Mode 2 shows a draggable floating button over the content
        if (mode == DebugEntryHelper.MODE_FLOATING_ICON) {
            val view = findViewById<View>(android.R.id.content)
            // The icon is added only when the content root is a FrameLayout, since its placement
            // relies on FrameLayout gravity and margins.
            if (view is FrameLayout) {
                val imageView = ImageView(this)
                imageView.setImageResource(R.drawable.sensor_activity)
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.END
                // 18dp in pixels
                val margin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 18.0f, resources.displayMetrics
                ).toInt()
                // Worked example at density 3: margin is 54px, so the icon sits 378px from the top
                // and 54px from the right edge, and touchSlop is 54 / 4 = 13px by integer
                // division.
                params.topMargin = margin * 7
                params.rightMargin = margin
                imageView.layoutParams = params
                view.addView(imageView)
                val touchSlop = margin / 4
                imageView.setOnTouchListener(FloatingIconTouchListener(imageView, touchSlop))
                imageView.setOnClickListener { sensorHelper.openDebugMenu() }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While isTransitioning is false, every touch is consumed here and reaches no view.
        return !shakeHelper.isTransitioning || super.dispatchTouchEvent(ev)
    }

    /**
     * Returns a new AnimatorInfo built from the stored values, so callers never hold the stored
     * instance itself.
     */
    final override fun getAnimatorInfo(): AnimatorInfo {
        val e = defaultAnimator
        return AnimatorInfo(e.enter, e.exit, e.popEnter, e.popExit)
    }

    @CallSuper
    open fun onEvent(vararg values: Any?) {
    }

    /**
     * Back pops the fragment back stack while more than one fragment is on it; otherwise the
     * activity finishes.
     */
    @CallSuper
    override fun onBackPressed() {
        val fragments = supportFragmentManager
        if (fragments.backStackEntryCount > 1) {
            fragments.popBackStack()
        } else {
            ActivityCompat.finishAfterTransition(this)
        }
    }

    override fun onDestroy() {
        val sensorHelper = debugHelper
        val sensorManager = sensorHelper.sensorManager
        // Unregisters before super.onDestroy; the null check skips this when the helper holds no
        // SensorManager.
        sensorManager?.unregisterListener(sensorHelper)
        super.onDestroy()
    }
}

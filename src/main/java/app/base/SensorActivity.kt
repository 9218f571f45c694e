package app.base

import android.hardware.SensorManager
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.CallSuper

abstract class SensorActivity : LifecycleActivity(), h8.b_2 {

    private val shakeHelper: h8.e_2 = h8.e_2().also {
        it.c = true
        it.a = this
        it.b = this
        it.f = j8.e_2().also {
            it.a = this
        }
    }

    /**
     * This setup runs before the base onCreate sets the layout and calls the init hooks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val helper = shakeHelper
        helper.d = helper.a()
        // Default fragment animations
        val animator: i8.b_2 = i8.a_2()
        animator.o = 2130772026
        animator.p = 2130772027
        animator.q = 2130772028
        animator.r = 2130772029
        helper.e = animator
        val mode = h8.a_2.a().a
        val sensorHelper = helper.f
        // Mode 1 listens to the accelerometer
        if (mode == 1) {
            val sensorManager = sensorHelper.a.getSystemService("sensor") as SensorManager
            sensorHelper.b = sensorManager
            // Matched by unregisterListener in onDestroy. In other modes the manager stays null
            // and nothing is unregistered.
            sensorManager.registerListener(sensorHelper, sensorManager.getDefaultSensor(1), 3)
        }
        super.onCreate(savedInstanceState)
    }

    override fun getPermissions(): Array<String> {
        return arrayOf()
    }

    public final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val mode = h8.a_2.a().a
        val sensorHelper = shakeHelper.f
        // Mode 2 shows a draggable floating button over the content
        if (mode == 2) {
            val activity = sensorHelper.a
            val view = activity.findViewById<View>(android.R.id.content)
            if (view is FrameLayout) {
                val imageView = ImageView(activity)
                imageView.setImageResource(2131165564)
                val params = FrameLayout.LayoutParams(-2, -2)
                params.gravity = 8388613
                // 18dp in pixels
                val margin = TypedValue.applyDimension(1, 18.0f, activity.resources.displayMetrics).toInt()
                // Seven margins: 126dp, which is 378px at density 3.
                params.topMargin = margin * 7
                params.rightMargin = margin
                imageView.layoutParams = params
                view.addView(imageView)
                // Integer division, so a 54px margin gives 13.
                val touchSlop = margin / 4
                val touchListener = j8.e_2.a_2()
                touchListener.q = 0.0f
                touchListener.s = 0.0f
                touchListener.o = imageView
                touchListener.u = touchSlop
                imageView.setOnTouchListener(touchListener)
                imageView.setOnClickListener(j8.d_2(sensorHelper))
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While shakeHelper.c is false, every touch is consumed here and reaches no view.
        return !shakeHelper.c || super.dispatchTouchEvent(ev)
    }

    final override fun b(): h8.e_2 {
        return shakeHelper
    }

    final override fun r(): i8.b_2 {
        // Returns a fresh object with the four values copied, so callers cannot change the stored
        // one.
        val e = shakeHelper.e
        return i8.b_2(0).apply {
            this.o = e.o
            this.p = e.p
            this.q = e.q
            this.r = e.r
        }
    }

    @CallSuper
    override fun onEvent(vararg values: Any?) {
    }

    @CallSuper
    override fun onBackPressed() {
        val helper = shakeHelper
        (helper.d.o as m8.b_2).a(h8.d_2(helper))
    }

    /**
     * Unregisters before the base onDestroy removes the lifecycle observer.
     */
    override fun onDestroy() {
        val sensorHelper = shakeHelper.f
        val sensorManager = sensorHelper.b
        sensorManager?.unregisterListener(sensorHelper)
        super.onDestroy()
    }
}

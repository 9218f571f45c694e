/*
 * On each frame, sets one margin of the ad layout to minus the animated Float times offset,
 * truncated to an int, and reapplies the params.
 */
package app.ui2

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import app.coroutines2.CoroutineBridge
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADLayoutView

class LayoutSlideListener(private val layout: ADLayoutView, private val offset: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        val params = layout.layoutParams as ConstraintLayout.LayoutParams
        // Read every frame: level 0 moves the top margin, any other level the bottom one. For
        // example, value 0.25 with offset 120 gives -30.
        if (CoroutineBridge.level == 0) {
            params.topMargin = -((value * offset).toInt())
        } else {
            params.bottomMargin = -((value * offset).toInt())
        }
        layout.setLayoutParams(params)
    }
}

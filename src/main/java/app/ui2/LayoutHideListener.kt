/*
 * When an animation ends, sets the ad layout to visibility 8 (View.GONE), then calls its ad-shown
 * listener if one is set; the other callbacks do nothing.
 */
package app.ui2

import android.animation.Animator
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADLayoutView

class LayoutHideListener(private val layout: ADLayoutView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        layout.setVisibility(8)
        layout.getOnAdShowListener()?.onAdShown()
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

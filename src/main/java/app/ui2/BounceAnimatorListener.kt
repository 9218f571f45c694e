/*
 * Decides what happens after a bounce animation ends, using only the flags of its holder.
 */
package app.ui2

import android.animation.Animator
import android.animation.ValueAnimator
import speedometer.gpsspeedometer.gps.odometer.speed.view.BounceTextView

class BounceAnimatorListener(
    @JvmField val bounce: BounceAnimationHolder,
    @JvmField val animator: ValueAnimator
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * When the animation ends, the animating flag is cleared first. A pending click is then
     * consumed and fires once unless it is suppressed. Otherwise a pending restart turns into a
     * posted reverse of the same animator with pendingClick set, so the click follows the end of
     * that reverse.
     */
    override fun onAnimationEnd(animation: Animator) {
        bounce.animating = false
        val pendingClick = bounce.pendingClick
        val view: BounceTextView = bounce.view
        if (pendingClick) {
            bounce.pendingClick = false
            if (!bounce.clickSuppressed) {
                view.performClick()
            }
        } else if (bounce.restartPending) {
            bounce.restartPending = false
            bounce.pendingClick = true
            val animatorToReverse: ValueAnimator = animator
            view.post(TaskRunnable(animatorToReverse, 0))
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}

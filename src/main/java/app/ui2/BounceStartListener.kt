/*
 * Marks the holder as animating when its animator starts; BounceAnimatorListener clears the flag
 * again on end, and the other callbacks do nothing.
 */
package app.ui2

import android.animation.Animator

class BounceStartListener(
    @JvmField val bounce: BounceAnimationHolder
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        bounce.animating = true
    }
    override fun onAnimationEnd(animation: Animator) {
    }
    override fun onAnimationCancel(animation: Animator) {
    }
    override fun onAnimationRepeat(animation: Animator) {
    }
}

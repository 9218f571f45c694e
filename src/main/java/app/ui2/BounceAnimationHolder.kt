/*
 * Holds the press-bounce state of one BounceTextView: a 150 ms animator that scales from 1 to 0.9,
 * wired to a frame listener and two lifecycle listeners that share and update the flags below.
 */
package app.ui2

import android.animation.ValueAnimator
import speedometer.gpsspeedometer.gps.odometer.speed.view.BounceTextView

class BounceAnimationHolder(
    @JvmField val view: BounceTextView
) {
    @JvmField var animating: Boolean = false
    @JvmField var pendingClick: Boolean = false
    @JvmField var restartPending: Boolean = false
    @JvmField var clickSuppressed: Boolean = false
    @JvmField val animator: ValueAnimator = ValueAnimator.ofFloat(1F, 0.9F)

    init {

        animator.setDuration(150L)
        animator.addUpdateListener(AnimationUpdateListener(this, 0))
        animator.addListener(BounceAnimatorListener(this, animator))
        animator.addListener(BounceStartListener(this))
    }
}

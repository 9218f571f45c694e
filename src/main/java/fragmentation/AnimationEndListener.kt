package fragmentation

import android.view.animation.Animation

/**
 * Listens to a fragment's enter animation: touches are held back while it runs and let through
 * again once its duration has passed after the end.
 */
class AnimationEndListener(
    private val delegate: SupportDelegate,
    private val animation: Animation,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        delegate.supportActivity?.supportDelegate?.isTransitioning = false
    }

    override fun onAnimationEnd(animation: Animation) {
        delegate.handler().postDelayed({
            delegate.supportActivity?.supportDelegate?.isTransitioning = true
        }, this.animation.duration)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}

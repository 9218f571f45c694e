/*
 * Applies each animation frame in one of two ways. Kind 0 sets the alpha of a holder's fade view
 * and needs a Float animator. Any other kind sets a view's layout height and needs an Int
 * animator.
 */
package app.listeners

import android.animation.ValueAnimator
import android.view.View

/** Animation listener shared by several views; [kind] selects what [target] gets from the animated value. */
class AnimationUpdateListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val holder: ResultUtils = target as ResultUtils
                holder.fadeView.alpha = animator.animatedValue as Float
            }

            else -> {
                val view: View = target as View
                val layoutParams = view.layoutParams
                layoutParams.height = animator.animatedValue as Int
                view.layoutParams = layoutParams
            }
        }
    }
}

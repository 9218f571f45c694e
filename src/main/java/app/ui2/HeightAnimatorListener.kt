/*
 * On each animation frame, sets the row's layout height to the animated value, truncated to whole
 * pixels.
 */
package app.ui2

import android.animation.ValueAnimator

class HeightAnimatorListener(val holder: HistoryViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        val animatedValue = it.animatedValue as Float
        val v = holder.itemView
        v.layoutParams = v.layoutParams.apply { height = animatedValue.toInt() }
    }
}

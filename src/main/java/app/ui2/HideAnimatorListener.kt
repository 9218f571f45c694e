/*
 * When the animation ends, the row becomes GONE and its ad item is disabled, so later binds keep
 * it collapsed. Cancel, repeat and start do nothing.
 */
package app.ui2

import android.animation.Animator

class HideAnimatorListener(val holder: HistoryViewHolder, val item: HistoryAdData) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        holder.itemView.visibility = android.view.View.GONE
        item.enabled = false
    }

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
}

/*
 * An animator listener that sets the view to GONE when an animation ends, and does nothing on
 * start, cancel or repeat. A cancelled animation also gets onAnimationEnd, so the view is hidden
 * then too.
 */
package app.coroutines3

import android.animation.Animator
import android.view.View

class HideOnAnimationEndListener(private val view: View) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }
}

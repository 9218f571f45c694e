/*
 * Applies each animation frame to a target chosen by kind: kind 0 scales a bounce holder's view
 * evenly from a Float value, and any other kind tints a cached layout's background black, using
 * the animated Int as alpha.
 */
package app.ui2

import android.animation.ValueAnimator
import android.graphics.Color
import android.speech.tts.TTSNotFoundActivity
import androidx.constraintlayout.widget.ConstraintLayout

class AnimationUpdateListener(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val value = animation.getAnimatedValue() as Float
                val holder = target as BounceAnimationHolder
                holder.view.scaleX = value
                holder.view.scaleY = value
            }
            else -> {
                val activity = target as TTSNotFoundActivity
                try {
                    val alpha = animation.getAnimatedValue() as Int
                    // An alpha of 128, for example, gives half-transparent black; any exception
                    // inside this block is printed rather than thrown.
                    val color = Color.argb(alpha, 0, 0, 0)
                    (activity.findCachedViewById(2131296940) as ConstraintLayout).setBackgroundColor(color)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

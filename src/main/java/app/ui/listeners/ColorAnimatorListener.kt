/*
 * Fades the background of the question view by using each animated Int value as the alpha of pure
 * black.
 */
package app.ui.listeners

import android.animation.ValueAnimator
import android.graphics.Color
import android.speech.tts.TTSNotFoundActivity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import speedometer.gpsspeedometer.gps.odometer.speed.R

class ColorAnimatorListener(owner: TTSNotFoundActivity):
    ValueAnimator.AnimatorUpdateListener {

    val activity: TTSNotFoundActivity


    init {
        this.activity =owner
    }
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val a = activity

        // A missing view, a view of another type or a non-Int value throws; the stack trace is
        // printed and that frame is skipped.
        try {
            val color =Color.argb(
                animator.animatedValue as Int , 0, 0, 0)
            (a.findViewById<View>(R.id.question) as ConstraintLayout).setBackgroundColor(color)
        } catch (th: Exception) {
            th.printStackTrace()
        }

    }
}

/*
 * A text view whose touches drive a press-bounce animation owned by BounceAnimationHolder rather
 * than the standard click handling. Press starts the animator and release reverses it. Flags on
 * the holder record whether a release came while animating and whether the gesture was cancelled.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import app.ui2.BounceAnimationHolder

@SuppressLint("AppCompatCustomView")
class BounceTextView(context: Context, attrs:AttributeSet?): AppCompatTextView(context, attrs) {
    private val bounceHolder = BounceAnimationHolder(this)
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val bounceHolder = bounceHolder
        val bounceAnimator = bounceHolder.animator
        
        if (event?.action == MotionEvent.ACTION_DOWN) {
            bounceHolder.clickSuppressed = false
            // A second press during an animation is swallowed without restarting the animator.
            if (bounceHolder.animating) {
                return true
            }
            bounceAnimator.start()
        }
        if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture sets clickSuppressed, while a normal release clears it.
            bounceHolder.clickSuppressed = event?.action == MotionEvent.ACTION_CANCEL
            if (bounceHolder.animating) {
                // If the press animation is still running, the release is only recorded in
                // restartPending and the reverse is not started here.
                bounceHolder.restartPending = true
                return true
            }
            bounceHolder.pendingClick = true
            bounceAnimator.reverse()
        }
        return true
    }
    
}

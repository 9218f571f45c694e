/*
 * On each frame, sets the home banner's bottom margin to minus the animated Float times offset,
 * truncated to an int. For example, value 0.5 with offset 200 gives a margin of -100. The view's
 * layout params must be ConstraintLayout.LayoutParams.
 */
package app.ui2

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADHomeBannerLayoutView

class BannerSlideListener(private val banner: ADHomeBannerLayoutView, private val offset: Float) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        val params = banner.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = -((value * offset).toInt())
        banner.setLayoutParams(params)
    }
}

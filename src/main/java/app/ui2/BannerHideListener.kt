/*
 * When an animation ends, sets the home banner to visibility 8 (View.GONE), then calls its
 * ad-shown listener if one is set; start, cancel and repeat do nothing.
 */
package app.ui2

import android.animation.Animator
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADHomeBannerLayoutView

class BannerHideListener(private val banner: ADHomeBannerLayoutView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        banner.setVisibility(8)
        banner.getOnAdShowListener()?.onAdShown()
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

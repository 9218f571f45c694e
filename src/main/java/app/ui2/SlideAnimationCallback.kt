/*
 * Handles ad events for one ad row. On finish it runs the holder's expand action. On a visibility
 * update it hides both loading animations and, in the alternate style, greys the ad container. On
 * collapse it animates the row height from its current value to 0, then hides the row and disables
 * the item.
 */
package app.ui2

import android.animation.ValueAnimator
import app.ads.AdEventListener
import app.style.UiStyle
import app.compat2.ColorCompat
import speedometer.gpsspeedometer.gps.odometer.speed.R

class SlideAnimationCallback(val holder: HistoryViewHolder, val activity: android.app.Activity, val item: HistoryAdData) : AdEventListener() {
    override fun onFinished() {
        holder.expandListener?.invoke()
    }

    override fun updateBannerVisibility(loaded: Boolean) {
        val isAlternate = UiStyle.isAlternate()
        val container = holder.binding.adContainer
        if (isAlternate) {
            container.setBackgroundColor(ColorCompat.getColor(activity, R.color.gray_var_200))
        }
        holder.binding.let {
            it.loading.visibility = android.view.View.GONE
            it.loadingAlt.visibility = android.view.View.GONE
        }
    }

    override fun animateCollapse(value: String) {
        val i2 = ValueAnimator.ofFloat(holder.itemView.height.toFloat(), 0.0f)
        i2.addUpdateListener(HeightAnimatorListener(holder))
        i2.addListener(HideAnimatorListener(holder, item))
        i2.start()
    }
}

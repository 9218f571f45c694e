/*
 * A hidden FrameLayout that hosts the home banner ad and plays a looping decoration animation
 * while it is attached. Attaching to an activity window registers the shared HomeBannerAD object
 * as a lifecycle observer of that activity. Detaching removes that observer and clears
 * HomeBannerAD's listener, so the two calls must stay paired. showWithAnimation drives the reveal
 * through a 500 ms animator whose slide and hide listeners receive this view.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import app.config.AppConfig
import app.coroutines2.CoroutineBridge
import app.databinding.FrameContainerBinding
import app.iap.LocaleUtils
import app.ui2.BannerHideListener
import app.ui2.BannerSlideListener
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.ads.HomeBannerAD
import speedometer.gpsspeedometer.gps.odometer.speed.ads.base.BaseAutoRefreshBanner

class ADHomeBannerLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    val binding = FrameContainerBinding.inflate(LayoutInflater.from(context), this)
    private var onAdShowListener: OnAdShowListener? = null

    init {
        // Starts GONE, so the view stays invisible until some other code changes its visibility.
        visibility = GONE
    }

    fun getOnAdShowListener(): OnAdShowListener? = onAdShowListener

    fun setOnAdShowListener(listener: OnAdShowListener?) {
        onAdShowListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Level 0 selects the bannerg_boy animation, and every other level selects bannerg_boy_g.
        when(CoroutineBridge.level){
            0->{
                binding.animationView.setAnimation(R.raw.bannerg_boy)
            }

            else->{
                binding.animationView.setAnimation(R.raw.bannerg_boy_g)
            }
        }

        if (LocaleUtils.isRtlLocale(AppConfig.application)) {
            // In right-to-left locales the animation is mirrored horizontally by scaling X by -1.
            binding.animationView.scaleX = -1f
        }
        // A repeat count of -1 makes the animation loop with no end until the view goes away.
        binding.animationView.repeatCount = -1
        binding.animationView.playAnimation()

        (context as? ComponentActivity)?.let {
            // Skips registration when the activity is already finishing or destroyed, so
            // HomeBannerAD is never attached to a lifecycle that is ending.
            if (!it.isFinishing && !it.isDestroyed) {
                it.lifecycle.addObserver(HomeBannerAD)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? ComponentActivity)?.let {
            BaseAutoRefreshBanner.log("release " + it.hashCode())
            // Undoes the addObserver from onAttachedToWindow, so HomeBannerAD stops getting
            // lifecycle events from an activity that no longer shows this banner.
            it.lifecycle.removeObserver(HomeBannerAD)
        }
        // HomeBannerAD is shared across screens, so its listener is cleared on every detach, even
        // when the context was not a ComponentActivity.
        HomeBannerAD.setListener(null)
    }

    interface OnAdShowListener {
        fun onAdShown()
    }

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun ADHomeBannerLayoutView.showWithAnimation() {
            // The slide distance is 67 run through scaleDimension and goes to BannerSlideListener
            // with this view; the animator itself only runs a fraction from 0 to 1.
            val slideDistance = CoroutineBridge.scaleDimension(67)

            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                addUpdateListener(BannerSlideListener(this@showWithAnimation, slideDistance))
                addListener(BannerHideListener(this@showWithAnimation))
                start()
            }
        }
    }
}

/*
 * A hidden FrameLayout that frames a native ad and plays a looping decoration animation once
 * attached to a window. It matches the home banner container but registers no lifecycle observer
 * and keeps no cleanup on detach. adLoader holds a CustomNativeAdLoader that callers assign and
 * read; nothing here uses it. showWithAnimation reveals the view with a 500 ms animator that feeds
 * LayoutSlideListener and LayoutHideListener.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.config.AppConfig
import app.coroutines2.CoroutineBridge
import app.databinding.FrameContainerBinding
import app.iap.LocaleUtils
import app.ui2.LayoutHideListener
import app.ui2.LayoutSlideListener
import ads.CustomNativeAdLoader
import speedometer.gpsspeedometer.gps.odometer.speed.R

class ADLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    val binding = FrameContainerBinding.inflate(LayoutInflater.from(context), this)
    var adLoader: CustomNativeAdLoader? = null
    private var onAdShowListener: OnAdShowListener? = null

    init {
        // Starts GONE; it becomes visible only when some other code sets it visible.
        visibility = GONE
    }

    fun getOnAdShowListener(): OnAdShowListener? = onAdShowListener

    fun setOnAdShowListener(listener: OnAdShowListener?) {
        onAdShowListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Level 0 plays bannerg_boy and every other level plays bannerg_boy_g.
        when(CoroutineBridge.level){
            0->{
                binding.animationView.setAnimation(R.raw.bannerg_boy)
            }

            else->{
                binding.animationView.setAnimation(R.raw.bannerg_boy_g)
            }
        }

        if (LocaleUtils.isRtlLocale(AppConfig.application)) {
            // Mirrors the animation for right-to-left locales.
            binding.animationView.scaleX = -1f
        }
        // A repeat count of -1 loops the animation without end.
        binding.animationView.repeatCount = -1
        binding.animationView.playAnimation()

    }

    interface OnAdShowListener {
        fun onAdShown()
    }

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun ADLayoutView.showWithAnimation() {
            // The distance is 67 through scaleDimension, handed with this view to
            // LayoutSlideListener while the animator runs its fraction from 0 to 1.
            val slideDistance = CoroutineBridge.scaleDimension(67)

            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                addUpdateListener(LayoutSlideListener(this@showWithAnimation, slideDistance))
                addListener(LayoutHideListener(this@showWithAnimation))
                start()
            }
        }
    }
}

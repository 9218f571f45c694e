/*
 * Runs the guide with a native ad area below the pager, on top of GuideBaseActivity's paging.
 * After the base afterInit has set up the pager, it styles the area for fullscreen or inset mode
 * and sets its listener on NativeGuideAd. It then shows a cached ad or loads one, and load success
 * or failure comes back through that listener as showAd or showNoAdLayout. Both paths end in
 * updateAdContainer, which sizes and colors the area and notifies each page that implements
 * GuideStepListener.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import app.ads3.AdGate
import app.ads3.GuideFullNativeCard
import app.ads3.NativeGuideAd
import app.ads.AdEventListener
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.property.ActivityViewBindingProperty as a_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.dashboard.BaseFragment
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityGuideNewBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundClipConstraintLayout
import app.util.Analytics
import app.util.AppUtils

class GuideActivityNew : GuideBaseActivity() {
    val binding: ActivityGuideNewBinding by a_2<ComponentActivity, ActivityGuideNewBinding> { activity ->
        ActivityGuideNewBinding.bind(Analytics.findRootView(activity))
    }
    private val stepFragments: List<BaseFragment> by lazy { GuideSteps.forGuideNew(this) }
    /**
     * A click outside fullscreen mode sets isAdClick, so the base onResume moves the guide one
     * step on when the user comes back.
     */
    private val adListener: AdEventListener = object : AdEventListener() {
        override fun onAdClicked() {
            if (!isFullscreen) {
                isAdClick = true
            }
        }

        override fun onAdFailedToLoad(message: String?) {
            showNoAdLayout()
        }

        override fun onAdLoaded(context: Context) {
            showAd()
        }
    }

    /** Implemented by guide pages that react to changes of the ad area. */
    interface GuideStepListener {
        fun onAdLayoutChanged()
    }

    override fun afterInit(bundle: Bundle?) {
        // The base call must run first: it finds the pager, registers the paging callbacks and
        // attaches the adapter that the callback below reads.
        super.afterInit(bundle)
        if (AdGate.isAdAllowed(applicationContext)) {
            if (isFullscreen) {
                val guideBinding = binding
                guideBinding.lottieView1.visibility = View.VISIBLE
                guideBinding.lottieView2.visibility = View.GONE
                (guideBinding.adContainer as? DJRoundClipConstraintLayout)?.applyRadius(0.0f)
                // In fullscreen, the rounded corners are removed and all four margins of the ad
                // frame are set to zero, so the ad spans the container.
                val adFrame = binding.adFrame
                val layoutParams = adFrame.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginStart = 0
                layoutParams.marginEnd = 0
                layoutParams.bottomMargin = 0
                layoutParams.topMargin = 0
                adFrame.layoutParams = layoutParams
            } else {
                val guideBinding = binding
                guideBinding.lottieView1.visibility = View.GONE
                guideBinding.lottieView2.visibility = View.VISIBLE
            }
            // NativeGuideAd has a single listener slot, so this replaces any earlier listener;
            // finish clears it only if it is still this activity's.
            NativeGuideAd.listener = adListener
            if (NativeGuideAd.hasNativeAd()) {
                showAd()
            } else {
                NativeGuideAd.loadAd(this)
            }
        } else {
            showNoAdLayout()
        }
        // The ad area is hidden on the fullscreen native page.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // For example, position 2 in a four-page guide hides the area, while position 2 in
                // a three-page guide keeps it visible.
                val hideAd = adapter.itemCount == 4 && position == 2
                binding.adContainer.visibility = if (hideAd) View.GONE else View.VISIBLE
            }
        })
    }

    override fun getSteps(): List<BaseFragment> {
        return stepFragments
    }

    fun showNoAdLayout() {
        val guideBinding = binding
        guideBinding.adFrame.visibility = View.GONE
        // lottieView2 is hidden here only in no-ads mode; otherwise it keeps the visibility that
        // afterInit gave it.
        if (noAds) {
            guideBinding.lottieView2.visibility = View.GONE
        }
        guideBinding.lottieView1.visibility = View.GONE
        updateAdContainer(false)
    }

    fun showAd() {
        val guideBinding = binding
        guideBinding.lottieView1.visibility = View.GONE
        guideBinding.lottieView2.visibility = View.GONE
        NativeGuideAd.showAd(container, binding.adFrame, isFullscreen)
        updateAdContainer(true)
    }

    fun updateAdContainer(adShown: Boolean) {
        // Both branches wrap the height, since -2 is LayoutParams.WRAP_CONTENT. Only the
        // background differs: ads_color when an ad is shown or no-ads mode is on, ads_color_black
        // otherwise.
        if (noAds || adShown) {
            val adContainer = binding.adContainer
            val layoutParams = adContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = -2
            adContainer.layoutParams = layoutParams
            binding.adContainer.setBackgroundColor(resources.getColor(R.color.ads_color))
        } else {
            val adContainer = binding.adContainer
            val layoutParams = adContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = -2
            adContainer.layoutParams = layoutParams
            binding.adContainer.setBackgroundColor(resources.getColor(R.color.ads_color_black))
        }
        // Pages are notified only after the container has been resized, and each call goes through
        // AppUtils.tryRun.
        for (step in stepFragments) {
            if (step is GuideStepListener) {
                AppUtils.tryRun { step.onAdLayoutChanged() }
            }
        }
    }

    override fun finish() {
        // super.finish also destroys NativeGuideAd in the base class, before the listeners here
        // are cleared.
        super.finish()
        GuideFullNativeCard.listenerRef = null
        if (NativeGuideAd.listener === adListener) {
            NativeGuideAd.listener = null
        }
        GuideFullNativeCard.destroy(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_new
    }
}

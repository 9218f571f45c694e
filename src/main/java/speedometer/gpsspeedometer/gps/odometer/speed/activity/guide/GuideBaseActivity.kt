/*
 * Drives a ViewPager2 onboarding guide whose pages subclasses supply through getSteps. afterInit
 * restores the saved position and ad-click flag, starts loading the full-screen native card unless
 * Flutter is enabled, and wires page callbacks that log analytics and lock swiping on the native
 * page. Pages advance through onComplete, which runs from GuideCallback callers, from the back
 * button without Flutter, and on return from an ad click. On the last page, onComplete marks the
 * guide finished and opens MainActivity. currentIndex and isAdClick are the shared state and are
 * saved across recreation.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import app.ads3.AdGate
import app.ads3.GuideFullNativeCard
import app.ads3.NativeGuideAd
import app.ads.AdEventListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import app.coroutines3.FullNativeAdFragment as GuideNativeFragment
import flutter.FlutterFlag
import app.dashboard.BaseFragment
import app.guide.GuideCallback
import guideflow.GuideState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import app.util.Analytics

abstract class GuideBaseActivity : BaseActivity(), GuideCallback {
    var pager: ViewPager2? = null
    /**
     * Index of the shown page: onPageSelected sets it and onComplete advances it, and its value
     * picks the analytics event and whether the guide ends.
     */
    var currentIndex = 0
    /**
     * Set by the ad listeners when an ad is tapped outside fullscreen mode, and consumed once in
     * onResume.
     */
    var isAdClick = false
    val containerLazy: Lazy<Context> = lazy { applicationContext }
    val container by containerLazy
    val isFullscreen: Boolean by lazy { GuideConfig.isFullscreen(this) }
    val noAds: Boolean by lazy { GuideConfig.isNoAds(this) }
    /**
     * Built on first use from getSteps, so a subclass must be able to return its steps by the time
     * afterInit attaches the adapter.
     */
    val adapter: GuideFragmentAdapter by lazy { GuideFragmentAdapter(this, getSteps()) }
    private val nativeListener: AdEventListener = object : AdEventListener() {
        override fun onAdClicked() {
            if (!isFullscreen) {
                isAdClick = true
            }
        }

        override fun onAdFailedToLoad(message: String?) {
            // The listener removes itself from the shared list and posts a rebind of all pages to
            // the main looper, so the rebind runs on the main thread whichever thread reported the
            // failure.
            GuideFullNativeCard.listeners.remove(this)
            Handler(Looper.getMainLooper()).post { adapter.notifyDataSetChanged() }
        }
    }

    class GuideFragmentAdapter(
        fragmentActivity: FragmentActivity,
        fragments: List<Fragment>
    ) : FragmentStateAdapter(fragmentActivity) {
        val fragments: List<Fragment> = fragments

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Each id is the fragment instance's hash code, and containsItem checks the same ids, so
         * the adapter can tell its current fragments from ones it no longer holds.
         */
        override fun getItemId(position: Int): Long {
            return fragments[position].hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return fragments.any { it.hashCode().toLong() == itemId }
        }
    }

    override fun afterInit(bundle: Bundle?) {
        pager = findViewById(R.id.view_pager)
        if (bundle != null) {
            currentIndex = bundle.getInt("current_index", 0)
            isAdClick = bundle.getBoolean("is_ad_click", false)
        }
        if (!FlutterFlag.isFlutterEnabled()) {
            GuideFullNativeCard.listeners.add(nativeListener)
            // A card that is already loaded is reused. Without one, a blocked ad is reported as a
            // load failure at once instead of being loaded.
            if (!GuideFullNativeCard.hasNativeAd()) {
                if (!AdGate.isAdAllowed(this)) {
                    nativeListener.onAdFailedToLoad(null)
                } else {
                    GuideFullNativeCard.loadAd(this)
                }
            }
        }
        // Keeps up to three pages on each side alive, so a four-page guide keeps every page
        // created.
        pager?.offscreenPageLimit = 3
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val viewPager = pager
                    if (viewPager != null) {
                        // Swiping stays off on the fullscreen native page.
                        viewPager.isUserInputEnabled = !(adapter.itemCount == 4 && pager?.currentItem == 2)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                if (position == 2) {
                    Analytics.logEvent("guide_2_pass_first")
                    Analytics.logEventWithParam("guide_process", "guide_2_pass")
                }
                if (position == 3) {
                    Analytics.logEvent("fullscreen_native_pass_first")
                    Analytics.logEventWithParam("guide_process", "fullscreen_native_pass")
                }
                currentIndex = position
                val lockPage = adapter.itemCount == 4 && position == 2
                // This line can only turn input off, never on: onComplete disables input before it
                // moves, and input stays off until the scroll settles and the idle callback above
                // recomputes it.
                pager?.isUserInputEnabled = !lockPage && (pager?.isUserInputEnabled ?: true)
                if (adapter.itemCount == 4) {
                    // The native page is told whether it is now selected and asked to load on
                    // every page change, not only when it is reached.
                    val step = getSteps()[2]
                    if (step is GuideNativeFragment) {
                        step.adLoadPending = position == 2
                        step.loadNativeAd()
                    }
                }
            }
        })
        pager?.adapter = adapter
    }

    abstract fun getSteps(): List<BaseFragment>

    final override fun onComplete() {
        val index = currentIndex
        if (index == 0) {
            Analytics.logEvent("guide_1_next_first")
            Analytics.logEventWithParam("guide_process", "guide_1_next")
        } else if (index == 1) {
            Analytics.logEvent("guide_2_next_first")
            Analytics.logEventWithParam("guide_process", "guide_2_next")
        } else if ((adapter.itemCount == 4 && index == 3) || (adapter.itemCount == 3 && index == 2)) {
            Analytics.logEvent("guide_3_start_first")
            Analytics.logEventWithParam("guide_process", "guide_3_start")
            if (FlutterFlag.isFlutterEnabled()) {
                Analytics.logEvent("flutter_true_first")
                Analytics.logEventWithParam("guide_process", "flutter_true")
            } else {
                Analytics.logEvent("flutter_false_first")
                Analytics.logEventWithParam("guide_process", "flutter_false")
            }
        }
        // With 4 pages, completing at index 3 ends the guide, while completing at index 1 moves to
        // index 2.
        if (currentIndex == adapter.itemCount - 1) {
            // The finished mark runs on the IO dispatcher in lifecycleScope, launched just before
            // this activity finishes.
            lifecycleScope.launch(Dispatchers.IO) { GuideState.markFinished() }
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        pager?.isUserInputEnabled = false
        currentIndex += 1
        pager?.currentItem = currentIndex
    }

    override fun finish() {
        super.finish()
        NativeGuideAd.destroy(this)
    }

    final override fun onBackPressed() {
        if (currentIndex == 0) {
            Analytics.logEvent("guide_1_back_first")
            Analytics.logEventWithParam("guide_process", "guide_1_back")
        } else if (currentIndex == 1) {
            Analytics.logEvent("guide_2_back_first")
            Analytics.logEventWithParam("guide_process", "guide_2_back")
        } else {
            if ((adapter.itemCount == 4 && currentIndex == 3) || (adapter.itemCount == 3 && currentIndex == 2)) {
                Analytics.logEvent("guide_3_back_first")
                Analytics.logEventWithParam("guide_process", "guide_3_back")
            }
            if (adapter.itemCount == 4 && currentIndex == 2) {
                Analytics.logEvent("fullscreen_native_back_first")
                Analytics.logEventWithParam("guide_process", "fullscreen_native_back")
            }
        }
        // Without Flutter, back moves the guide forward instead of leaving it.
        if (!FlutterFlag.isFlutterEnabled()) {
            onComplete()
        } else {
            super.onBackPressed()
        }
    }

    final override fun onResume() {
        super.onResume()
        // The ad tap took the user out of the activity; coming back clears the flag and advances
        // one page.
        if (isAdClick) {
            isAdClick = false
            onComplete()
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // afterInit reads these same keys back when the activity is recreated.
        outState.putInt("current_index", currentIndex)
        outState.putBoolean("is_ad_click", isAdClick)
    }

    override fun onDestroy() {
        // Removes this activity's listener from the shared list, so the card no longer calls back
        // into a destroyed activity.
        GuideFullNativeCard.listeners.remove(nativeListener)
        super.onDestroy()
    }
}

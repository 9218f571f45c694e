/*
 * Fragment that shows a full-screen native ad with a close icon once the ad is ready. onViewReady
 * pads the root below the status bar, registers an ad-event listener and makes a first attempt to
 * show the ad. Each later ad event retries through loadNativeAd, and onDestroyView unregisters the
 * listener. The view binding comes from a factory that requires four child views but passes only
 * the root, content layout and image on to the binding.
 */
package app.coroutines3

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.property.FragmentViewBindingProperty as b_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.ads.AdEventListener
import app.ads3.GuideFullNativeCard
import app.dashboard.BaseFragment
import app.database.ActionFunction
import app.databinding.ActivityFullNativeAdBinding
import app.utils.StatusBarUtil
import com.airbnb.lottie.LottieAnimationView
import speedometer.gpsspeedometer.gps.odometer.speed.R

class FullNativeAdFragment : BaseFragment() {
    private val binding: ActivityFullNativeAdBinding by b_2(FullNativeAdBindingFactory())
    private val adStateListener = AdStateListener()
    /**
     * Gate for loadNativeAd: while this is false, no show is attempted even if the ad is ready.
     */
    var adLoadPending = false

    override fun getLayoutId(): Int {
        return R.layout.activity_full_native_ad
    }

    override fun onViewReady() {
        val root = binding.root
        val context = root.context
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        // Adds the status bar height to the existing top padding. For example, 16 px of padding
        // plus a 24 px bar gives 40 px.
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
        // Registered before the first load attempt so that an ad which becomes ready later still
        // triggers a show.
        GuideFullNativeCard.listeners.add(adStateListener)
        loadNativeAd()
    }

    fun loadNativeAd() {
        // Shows only when pending, visible and ready; otherwise it returns silently and relies on
        // the next ad event to retry.
        if (adLoadPending && isSupportVisible) {
            if (GuideFullNativeCard.isReady()) {
                val activity = getHostActivity() as AppCompatActivity
                GuideFullNativeCard.showWithCloseIcon(
                    activity,
                    binding.contentLayout,
                    binding.image,
                    ActionFunction(this, 2).let { close -> { close() } }
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops later ad events from calling loadNativeAd on a fragment whose
        // view is gone.
        GuideFullNativeCard.listeners.remove(adStateListener)
    }

    class FullNativeAdBindingFactory : (Fragment) -> ActivityFullNativeAdBinding {
        override fun invoke(fragment: Fragment): ActivityFullNativeAdBinding {
            val view = fragment.requireView()
            // Tracks the view being looked up so a missing one can be reported
            var missingId = R.id.content_layout
            val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content_layout)
            if (contentLayout != null) {
                val rootView = view as ConstraintLayout
                missingId = R.id.image
                val image = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image)
                if (image != null) {
                    missingId = R.id.loading
                    // The loading and error animations must exist, though the binding does not
                    // keep them.
                    if (ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.loading) != null) {
                        missingId = R.id.error
                        if (ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.error) != null) {
                            return ActivityFullNativeAdBinding(rootView, contentLayout, image)
                        }
                    }
                }
            }
            // Reached when any required view is absent; missingId names the first one not found,
            // because it advances only after each lookup succeeds.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    inner class AdStateListener : AdEventListener() {
        override fun onAdEvent(context: Context) {
            loadNativeAd()
        }
    }
}

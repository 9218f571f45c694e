/*
 * Builds the second guide screen on top of Guide2Activity and fits its content above a bottom
 * strip. It picks one of two layouts depending on whether AdGate allows an ad. After the view is
 * created, and again when the ad layout changes, adjustLayoutMargins is posted to the view so it
 * reads measured sizes. That method sets the strip's height and checks whether the main image or
 * the speed text reaches into the strip. If they do, it shows an overflow view, may shrink the
 * image, re-anchors it and lifts the speed container with a bottom margin. The binding is built
 * lazily by a private factory that looks up a fixed list of child ids in the inflated view.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.ads3.AdGate
import app.guide.Guide2Activity
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.FragmentGuide2NewBinding
import app.databinding.IncludedLayoutBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.DurationDigitalView2
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedGuideTextView
import screen.ScreenUtil

class GuideFragment2New : Guide2Activity(), GuideActivityNew.GuideStepListener {

    /* ---------- VIEW BINDING ---------- */

    private val bindingDelegate =
        androidx.appcompat.property.FragmentViewBindingProperty(GuideBindingFactory())

    /**
     * Built from the fragment's view on first use, so it must only be read while a view exists.
     */
    val binding: FragmentGuide2NewBinding by bindingDelegate
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posting defers the adjustment until after the pending layout pass, because
        // adjustLayoutMargins compares the tops, bottoms and heights of laid-out views.
        view.post {
            adjustLayoutMargins()
        }
    }

    override fun onAdLayoutChanged() {
        AppLogger.tag("GuideFragment2New")
        AppLogger.d("onAdLayoutChanged ${view}")
        // The safe call skips the adjustment when the fragment currently has no view, for example
        // after its view has been destroyed.
        view?.post {
            adjustLayoutMargins()
        }
    }

    override fun getLayoutId(): Int {
        // The ad check also drives adjustLayoutMargins, so the inflated layout and the strip
        // height chosen there follow the same AdGate answer.
        return if (AdGate.shouldShowAd(requireContext())) {
            2131492988
        } else {
            2131492987
        }
    }
    /* ---------- ADJUST MARGINS ---------- */

    fun adjustLayoutMargins() {

        // Both binding and requireContext would throw without a view or host, so posted calls that
        // arrive after teardown stop here.
        if (view == null || activity == null) return

        AppLogger.tag("GuideFragment2New")
        AppLogger.d(binding.main.width.toString() + "  " + binding.viewLine.root.top.toString())

        val bottomViewHeight: Int
        if (!AdGate.shouldShowAd(requireContext())) {
            // Width over height is compared with 9/16. For example, 1080x1920 gives 0.5625 and
            // takes the first branch, while 1080x2400 gives 0.45 and takes the second.
            bottomViewHeight =
                if ((ScreenUtil.getScreenWidth(getHostActivity()).toFloat() / ScreenUtil.getScreenHeight(
                        getHostActivity()
                    )) >= 9f / 16f
                ) {
                    // Only on screens that pass the aspect check, the strip's inner layout is set
                    // to 3% of its parent's height before the strip height is chosen.
                    val imageView = binding.viewLine.layout
                    val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.matchConstraintPercentHeight = 0.03f
                    imageView.layoutParams = layoutParams
                    resources.getDimensionPixelSize(2131099802)
                } else {
                    resources.getDimensionPixelSize(2131099814)
                }
        } else {
            bottomViewHeight = resources.getDimensionPixelSize(2131099850)
        }

        val bottomView = binding.viewLine.root

        val bottomParams = bottomView.layoutParams as ConstraintLayout.LayoutParams
        bottomParams.height = bottomViewHeight
        bottomView.layoutParams = bottomParams

        // The strip occupies the last bottomViewHeight pixels of main. With main height 2000 and a
        // 200 px strip, any imgMain bottom past 1800 counts as overlap.
        if (binding.imgMain.bottom > (binding.main.height - bottomViewHeight)) {
            binding.overflowView.visibility = View.VISIBLE
            // Continuing the example, an imgMain bottom of 1900 gives a bottomDistance of 100,
            // which is how far the image would have to move up.
            var bottomDistance = (binding.imgMain.bottom - (binding.main.height - bottomViewHeight))

            // If moving the image up by that distance would push its top above the bottom of
            // lnlGuideSpeed, the image is made smaller instead. It becomes a square at 85% of its
            // current width, so 400 px becomes 340 px, and txtMain text is set to 20% of that,
            // giving 68 px.
            if (binding.imgMain.top - bottomDistance < binding.lnlGuideSpeed.bottom) {
                val imgMainWidth = (binding.imgMain.width * 0.85f).toInt()

                val imgMainParams = binding.imgMain.layoutParams as ConstraintLayout.LayoutParams
                imgMainParams.height = imgMainWidth
                imgMainParams.width = imgMainWidth
                binding.imgMain.layoutParams = imgMainParams

                binding.txtMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, imgMainWidth * 0.2f)
            }

            // Anchor the image above the bottom view
            val imgMainLayoutParams = binding.imgMain.layoutParams as ConstraintLayout.LayoutParams
            // This id is the same one the factory binds as viewLine, so the image's bottom now
            // sits on the strip's top. Clearing topToTop stops the image from being held between
            // two anchors.
            imgMainLayoutParams.bottomToTop = 2131296476
            imgMainLayoutParams.topToTop = ConstraintSet.UNSET
            binding.imgMain.layoutParams = imgMainLayoutParams
        }

        // lnl_text_speed
        if (binding.lnlTextSpeed.bottom > (binding.main.height - bottomViewHeight)) {

            val lnlTextSpeedParams = binding.clContainerSpeed.layoutParams as ConstraintLayout.LayoutParams
            lnlTextSpeedParams.bottomMargin =
                (binding.lnlTextSpeed.bottom - (binding.main.height - bottomViewHeight))
            binding.clContainerSpeed.layoutParams = lnlTextSpeedParams
        } else {

            // Reset margin if it doesn't exceed
            val lnlTextSpeedParams = binding.clContainerSpeed.layoutParams as ConstraintLayout.LayoutParams
            // This method runs after both onViewCreated and onAdLayoutChanged, so a margin from an
            // earlier pass must be cleared when the overlap is gone.
            lnlTextSpeedParams.bottomMargin = 0
            binding.clContainerSpeed.layoutParams = lnlTextSpeedParams
        }
    }

    /**
     * Used by the binding delegate to turn the fragment's view into a FragmentGuide2NewBinding. It
     * calls requireView, so it must only run after the view is created.
     */
    private class GuideBindingFactory : (Fragment) -> FragmentGuide2NewBinding {

        override fun invoke(
            fragment: Fragment,
        ): FragmentGuide2NewBinding {

            // Each bindView call below throws if its id is missing or has the wrong type. Ids
            // whose result is discarded are therefore only checked for presence, and only the kept
            // views reach the binding.
            val root = fragment.requireView()
            bindView<Guideline>(root, 2131296433)
            bindView<Guideline>(root, 2131296434)
            bindView<AppCompatTextView>(root, 2131296435)
            bindView<Guideline>(root, 2131296439)
            bindView<Guideline>(root, 2131296440)
            bindView<AppCompatTextView>(root, 2131296441)
            bindView<Guideline>(root, 2131296442)
            bindView<Guideline>(root, 2131296443)
            bindView<AppCompatImageView>(root, 2131296467)
            bindView<ConstraintLayout>(root, 2131296474)
            // The included strip layout is wrapped in its own binding, so its root and inner
            // layout are reachable from adjustLayoutMargins as viewLine.root and viewLine.layout.
            val viewLine = IncludedLayoutBinding.bind(bindView<View>(root, 2131296476))
            val clContainerSpeed = bindView<View>(root, 2131296478)
            bindView<Guideline>(root, 2131296480)
            bindView<AppCompatTextView>(root, 2131296669)
            bindView<Guideline>(root, 2131296670)
            bindView<Guideline>(root, 2131296672)
            bindView<Guideline>(root, 2131296675)
            bindView<Guideline>(root, 2131296677)
            bindView<AppCompatTextView>(root, 2131296676)
            bindView<Guideline>(root, 2131296678)
            bindView<Guideline>(root, 2131296680)
            bindView<DurationDigitalView2>(root, 2131296701)
            bindView<LinearLayout>(root, 2131296704)
            bindView<AppCompatTextView>(root, 2131296766)
            bindView<LinearLayout>(root, 2131296769)
            bindView<AppCompatTextView>(root, 2131296774)
            val dividerView = bindView<View>(root, 2131296775)
            bindView<ImageView>(root, 2131296822)
            bindView<Guideline>(root, 2131296840)
            bindView<Guideline>(root, 2131296841)
            bindView<Guideline>(root, 2131296842)
            bindView<Guideline>(root, 2131296843)
            bindView<ConstraintLayout>(root, 2131296912)
            bindView<ConstraintLayout>(root, 2131296913)
            bindView<ConstraintLayout>(root, 2131296915)
            bindView<Guideline>(root, 2131296956)
            bindView<Guideline>(root, 2131296983)
            bindView<Guideline>(root, 2131296984)
            bindView<AppCompatTextView>(root, 2131296986)
            bindView<Guideline>(root, 2131296990)
            bindView<Guideline>(root, 2131296991)
            bindView<AppCompatTextView>(root, 2131296989)
            bindView<Guideline>(root, 2131296993)
            bindView<Guideline>(root, 2131296994)
            bindView<ImageView>(root, 2131297005)
            val overflowView = bindView<View>(root, 2131297062)
            bindView<AppCompatTextView>(root, 2131297109)
            bindView<ImageView>(root, 2131297110)
            val lnlTextSpeed = bindView<ConstraintLayout>(root, 2131297119)
            bindView<Guideline>(root, 2131297120)
            bindView<ImageView>(root, 2131297166)
            bindView<ImageView>(root, 2131297180)
            bindView<ImageView>(root, 2131297184)
            val txtMain = bindView<TextView>(root, 2131297279)
            bindView<SpeedGuideTextView>(root, 2131297287)
            bindView<Guideline>(root, 2131297289)
            bindView<TextView>(root, 2131297290)
            bindView<AppCompatTextView>(root, 2131297293)
            bindView<TextView>(root, 2131297297)
            bindView<Guideline>(root, 2131297399)
            val markerView = bindView<View>(root, 2131297403)
            val lnlGuideSpeed = bindView<ConstraintLayout>(root, 2131297398)
            bindView<AppCompatTextView>(root, 2131297427)
            bindView<AppCompatTextView>(root, 2131297428)
            bindView<AppCompatTextView>(root, 2131297429)
            bindView<AppCompatTextView>(root, 2131297430)
            val imgMain = bindView<ConstraintLayout>(root, 2131297515)
            bindView<TextView>(root, 2131297516)
            val bottomView = bindView<View>(root, 2131297517)

            // The root is cast to ConstraintLayout, so inflating any other root type fails with a
            // ClassCastException here.
            return FragmentGuide2NewBinding(
                root as ConstraintLayout,
                viewLine,
                clContainerSpeed,
                dividerView,
                overflowView,
                lnlTextSpeed,
                txtMain,
                markerView,
                lnlGuideSpeed,
                imgMain,
                bottomView
            )
        }

        // Looks up a required child view and fails with its resource name when it is missing
        private inline fun <reified T : View> bindView(root: View, id: Int): T {
            // Searches the descendants of root for the id. The resource name in the message
            // identifies which required view was absent.
            val child = ViewBindings.findChildViewById<View>(root, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(id)
                )
            // Because T is reified, this is a checked cast, and a child of a different type throws
            // a ClassCastException.
            return child as T
        }
    }
}

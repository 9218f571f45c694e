/*
 * Sets up a guide page: it binds the inflated layout, then sizes the bottom area and the image
 * region once the views have been measured. The binding delegate walks a fixed chain of child view
 * IDs and keeps six of the found views in FragmentGuide3NewBinding. updateLayout reads measured
 * sizes from those views, so onViewCreated posts it to run after layout. onAdLayoutChanged posts a
 * TaskRunnable built with this fragment. Which layout is inflated and how tall the bottom area
 * becomes both depend on AdGate.shouldShowAd, which is checked afresh on each call.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import android.os.Bundle
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.property.FragmentViewBindingProperty as b_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import app.guide.Guide3Fragment
import app.guide.TaskRunnable
import logging.AppLogger
import app.util.ViewBindingUtils
import screen.ScreenUtil
import app.ads3.AdGate
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.FragmentGuide3NewBinding
import app.databinding.IncludedLayoutBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedTextView

class GuideFragment3New : Guide3Fragment(), GuideActivityNew.GuideStepListener {

    // Binds the fragment's view, failing with the name of the first required view that is missing
    val binding: FragmentGuide3NewBinding by b_2 bind@{ fragment: Fragment ->
        val rootView = fragment.requireView()
        // id always holds the ID being looked up, so if any lookup returns null the exception
        // below names that exact view; each step assigns id before its lookup.
        var id = 2131296467
        // The nesting stops at the first missing view. Views that are only checked for presence
        // are not kept in the binding.
        if (ViewBindingUtils.findChildViewById<AppCompatImageView>(rootView, 2131296467) != null) {
            id = 2131296476
            val bottomView = ViewBindingUtils.findChildViewById<View>(rootView, 2131296476)
            if (bottomView != null) {
                // The included bottom area gets its own IncludedLayoutBinding, which exposes its
                // root and its content view to updateLayout.
                val bottomLayout = IncludedLayoutBinding.bind(bottomView)
                id = 2131296563
                if (ViewBindingUtils.findChildViewById<ConstraintLayout>(rootView, 2131296563) != null) {
                    id = 2131296899
                    val guideImage = ViewBindingUtils.findChildViewById<AppCompatImageView>(rootView, 2131296899)
                    if (guideImage != null) {
                        id = 2131296900
                        if (ViewBindingUtils.findChildViewById<Guideline>(rootView, 2131296900) != null) {
                            id = 2131296901
                            if (ViewBindingUtils.findChildViewById<Guideline>(rootView, 2131296901) != null) {
                                id = 2131296953
                                val bottomAnchor = ViewBindingUtils.findChildViewById<View>(rootView, 2131296953)
                                if (bottomAnchor != null) {
                                    id = 2131296954
                                    if (ViewBindingUtils.findChildViewById<Guideline>(rootView, 2131296954) != null) {
                                        id = 2131296955
                                        if (ViewBindingUtils.findChildViewById<Guideline>(rootView, 2131296955) != null) {
                                            id = 2131297062
                                            val overlapMask = ViewBindingUtils.findChildViewById<View>(rootView, 2131297062)
                                            if (overlapMask != null) {
                                                id = 2131297124
                                                val imageSpace = ViewBindingUtils.findChildViewById<Space>(rootView, 2131297124)
                                                if (imageSpace != null) {
                                                    id = 2131297279
                                                    if (ViewBindingUtils.findChildViewById<SpeedTextView>(rootView, 2131297279) != null) {
                                                        id = 2131297290
                                                        if (ViewBindingUtils.findChildViewById<TextView>(rootView, 2131297290) != null) {
                                                            // Reached only when every checked ID resolved; the
                                                            // cast requires the fragment's root view to be a
                                                            // ConstraintLayout.
                                                            return@bind FragmentGuide3NewBinding(
                                                                rootView as ConstraintLayout, bottomLayout, guideImage,
                                                                bottomAnchor, overlapMask, imageSpace
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.tag("GuideFragment3New")
        AppLogger.log("onViewCreated")
        // Posting defers updateLayout until after the first layout pass, so the widths, heights
        // and tops it reads are measured values rather than zero.
        getRootView().post {
            updateLayout()
        }
    }

    override fun onAdLayoutChanged() {
        AppLogger.tag("GuideFragment3New")
        AppLogger.log("onAdLayoutChanged ${view}")
        // Nothing is posted when the view is already gone.
        view?.post(TaskRunnable(this, 0))
    }

    override fun getLayoutId(): Int =
        if (AdGate.shouldShowAd(requireContext())) {
            R.layout.fragment_guide3_no_ad_new
        } else {
            R.layout.fragment_guide3_new
        }

    fun updateLayout() {
        // Posted work can run after the view or activity is gone; returning early keeps binding
        // and requireContext from throwing.
        view ?: return
        activity ?: return
        AppLogger.tag("GuideFragment3New")
        AppLogger.log("${binding.root.width.toString()}  ${binding.bottomLayout.root.top.toString()}")
        // Bottom area height in pixels: dp_170 when AdGate.shouldShowAd is true, otherwise dp_100
        // or dp_126 by screen width/height. Example: 1080x1920 gives 0.5625 and takes dp_100;
        // 1080x2400 gives 0.45 and takes dp_126.
        val height = if (!AdGate.shouldShowAd(requireContext())) {
            val i = ScreenUtil.getScreenWidth(
                getHostActivity()
            ).toFloat() / ScreenUtil.getScreenHeight(
                getHostActivity()
            )
            // 0.5625 is 9:16. At or above it, the bottom area is dp_100 tall and the content gets
            // a 3% percent height; below it, the bottom area is dp_126.
            if (i >= 0.5625) {
                binding.bottomLayout.content.apply {
                    // Layout params are edited and then reassigned, because assigning layoutParams
                    // triggers a new layout pass.
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.matchConstraintPercentHeight = 0.03f
                    this.layoutParams = layoutParams
                }
                resources.getDimensionPixelSize(R.dimen.dp_100)
            } else {
                resources.getDimensionPixelSize(R.dimen.dp_126)
            }
        } else resources.getDimensionPixelSize(R.dimen.dp_170)


        binding.bottomLayout.root.apply {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = height
            this.layoutParams = layoutParams
        }

        // If the image space is wider than dp_329, its width is capped and imgWidth is derived
        // from the cap at a 1614/1125 ratio (maxWidth 987 px gives about 1416.0). Otherwise its
        // measured height is used. The width read here comes from the last layout pass.
        val maxWidth = resources.getDimensionPixelSize(R.dimen.dp_329)
        val imgWidth = if (binding.imageSpace.width > maxWidth) {
            binding.imageSpace.apply {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintMaxWidth = maxWidth
                this.layoutParams = layoutParams
            }
            maxWidth * 1614 / 1125f
        } else {
            binding.imageSpace.height.toFloat()
        }
        // If imgWidth exceeds the room above the bottom area, bottomAnchor gets the overflow as
        // its bottom margin. Example: root 1800, bottom 300 and imgWidth 1600 give a margin of
        // 100. Otherwise the margin is reset to 0, so an earlier overflow does not linger.
        if (imgWidth > binding.root.height - height) {
            binding.bottomAnchor.apply {
                val layoutParams1 = layoutParams as ConstraintLayout.LayoutParams
                layoutParams1.bottomMargin =
                    (imgWidth - (binding.root.height - height)).toInt()
                this.layoutParams = layoutParams1
            }

        } else {
            binding.bottomAnchor.apply {
                val layoutParams1 = layoutParams as ConstraintLayout.LayoutParams
                layoutParams1.bottomMargin = 0
                this.layoutParams = layoutParams1
            }
        }

        // These positions come from the last completed layout, not from the changes above. The
        // mask shows only while the guide image extends below the top of the bottom area.
        if (binding.guideImage.bottom > binding.bottomLayout.root.top) {
            binding.overlapMask.visibility = View.VISIBLE
        } else {
            binding.overlapMask.visibility = View.GONE
        }
    }
}

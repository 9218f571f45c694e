/*
 * Runs one of five deferred layout tasks chosen by kind, casting target to the type that task
 * needs. The tasks are syncing a popup controller with whether its popup is showing, deciding
 * whether the history details banner is shown and loading it, and clearing a main screen's
 * pending-resume flag after logging it. The other two are fitting a guide page's image above its
 * footer and setting a list item divider's gravity. A target that does not match its kind makes
 * the cast throw ClassCastException.
 */
package app.listeners

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.guide.Guide3Fragment2
import app.ads3.AdGate
import app.ads3.HistoryDetailBanner
import app.databinding.ItemBinding
import logging.AppLogger
import app.text.LogMessage
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADLayoutView
import speedometer.gpsspeedometer.gps.odometer.speed.view.AdLayoutListener

/** Deferred layout work shared by several screens; [kind] selects the task run on [target]. */
class LayoutRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val controller: PopupController = target as PopupController
                val isShowing: Boolean = controller.popup.isPopupShowing
                controller.update(isShowing)
                // update() runs before showing is stored, so while it runs showing still holds the
                // previous value.
                controller.showing = isShowing
            }

            1 -> {
                val activity: HistoryDetailsActivity = target as HistoryDetailsActivity
                val adContainer: ADLayoutView? = activity.adLayoutView
                // Without an ad container there is nothing to show or hide.
                if (adContainer == null) return
                val adManager: HistoryDetailBanner = HistoryDetailBanner.instance
                // Any earlier show listener is cleared before the container is either hidden or
                // given a new loader.
                adContainer.setOnAdShowListener(null)
                // The banner is hidden when the unit id for this activity is empty or the ad gate
                // refuses ads. Otherwise it is shown with no top or bottom margin and loads into
                // the binding's container.
                if (adManager.getUnitId(activity).isEmpty() ||
                    !AdGate.isAdAllowed(activity)
                ) {
                    adContainer.visibility = View.GONE
                } else {
                    adContainer.visibility = View.VISIBLE
                    var adParams: ConstraintLayout.LayoutParams =
                        adContainer.layoutParams as ConstraintLayout.LayoutParams
                    adParams.bottomMargin = 0
                    adParams.topMargin = 0
                    adContainer.layoutParams = adParams
                    adContainer.adLoader = adManager
                    // The listener is attached to the banner before loadAd is called.
                    adManager.listener = AdLayoutListener(adContainer)
                    adContainer.adLoader?.loadAd(activity, adContainer.binding.container)
                }
            }

            2 -> {
                val activity: MainActivity = target as MainActivity
                AppLogger.instance.tag(activity.logTag)
                AppLogger.instance.debug(LogMessage.build("MainActivity onResume 2 ", activity.getViewModel().pendingResume))
                // The log line shows the value the flag held before this reset.
                activity.getViewModel().pendingResume = false
            }

            3 -> {
                val guideFragment1_2: Guide3Fragment2 = target as Guide3Fragment2
                val fragmentGuide2View: View? = guideFragment1_2.view
                // Nothing is laid out while the page has no view.
                if (fragmentGuide2View == null) return
                // Shrink the image and push the content up when it overlaps the footer
                if (guideFragment1_2.binding.contentGroup.bottom >
                    guideFragment1_2.binding.footer.rootView.top
                ) {
                    val maxWidth = guideFragment1_2.resources.getDimensionPixelSize(2131099949)
                    var imageHeight: Float
                    // Images wider than the dimension get it as their max width and a height
                    // derived from it, so a 300 px cap gives 1614 * 300 / 1125 = 430.4 px.
                    // Narrower images keep their measured height.
                    if (guideFragment1_2.binding.previewImage.width > maxWidth) {
                        val religionView: View = guideFragment1_2.binding.previewImage
                        val lp: ConstraintLayout.LayoutParams =
                            religionView.layoutParams as ConstraintLayout.LayoutParams
                        lp.matchConstraintMaxWidth = maxWidth
                        religionView.layoutParams = lp
                        imageHeight = (1614 * maxWidth) / 1125f
                    } else {
                        imageHeight = guideFragment1_2.binding.previewImage.height.toFloat()
                    }
                    AppLogger.instance.tag("GuideFragment3Old")
                    AppLogger.instance.log(
                        "${guideFragment1_2.binding.descriptionText.bottom} ${guideFragment1_2.binding.footer.rootView.top}"
                    )
                    // When that height still reaches past the footer's top, the difference becomes
                    // the bottom space's margin, truncated to an int. A 430.4 px image over a
                    // footer at 400 px gives a 30 px margin.
                    if (imageHeight > guideFragment1_2.binding.footer.rootView.top) {
                        val spaceView: View = guideFragment1_2.binding.bottomSpace
                        val lp: ConstraintLayout.LayoutParams =
                            spaceView.layoutParams as ConstraintLayout.LayoutParams
                        val extra = imageHeight - guideFragment1_2.binding.footer.rootView.top
                        lp.bottomMargin = extra.toInt()
                        spaceView.layoutParams = lp
                    }
                }
            }

            else -> {
                val itemBinding: ItemBinding = target as ItemBinding
                val dividerView: View = itemBinding.divider
                val lp: LinearLayout.LayoutParams =
                    dividerView.layoutParams as LinearLayout.LayoutParams
                // The divider's gravity is set to a fixed value, and the cast throws if its parent
                // params are not LinearLayout ones.
                lp.gravity = 48
                dividerView.layoutParams = lp
            }
        }
    }
}

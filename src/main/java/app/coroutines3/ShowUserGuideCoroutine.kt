/*
 * Shows MainActivity's three-step guide over its anchor view after a short delay, then marks the
 * guide as done in preferences right after starting it.
 */
package app.coroutines3

import android.view.View
import kotlinx.coroutines.delay
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import app.util.CommonUtils
import dimension.scaleDimension
import guide.GuideView
import guide.GuideView.ActionListener
import guide.GuideView.GuideStep
import app.datastore2.AppPreferences
import logging.AppLogger

class ShowUserGuideCoroutine(private val activity: MainActivity) {

    suspend operator fun invoke() {
        // Waits 300 ms before building the guide; if the activity has no anchor view, nothing is
        // shown and the preference stays unchanged.
        delay(300L)

        val guide = GuideView(activity, 0)
        val anchor = activity.guideAnchorView ?: return

        guide.show(
            anchor,
            listOf(
                // 第一步
                GuideStep(
                    R.id.term_main_guide,
                    top = true,
                    marginHorizontal = CommonUtils.roundFloatToInt(12.scaleDimension),
                    marginTop = CommonUtils.roundFloatToInt(2.scaleDimension)
                ),
                // 第二步
                GuideStep(R.id.top_panel_guide, top = false),
                // 第三步
                GuideStep(R.id.ivMore, top = false, horizontalTranslate = 48)
            )
        )

        // When the guide reports completion, the ivMore view is clicked programmatically, running
        // its click handler.
        guide.setOnGuideListener(object : ActionListener {
            override fun onGuideComplete() {
                AppLogger.tag(activity.TAG_NAME)
                AppLogger.d("onGuideComplete")
                activity.findViewById<View>(R.id.ivMore)?.performClick()
            }
        })

        // The preference is written as soon as the guide starts, not when it completes.
        guide.start()

        // 禁用引导
        AppPreferences.guideEnable = "false"
    }
}

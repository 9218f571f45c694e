package app.guide

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * Reads view bottoms, so it only gives useful margins once a layout pass has run.
 */
class GuideLayoutRunnable(
    private val guide: Guide2Activity,
    private val speedLabel: View?,
    private val viewAnchor: View?,
    private val speedLayout: View?,
) : Runnable {
    override fun run() {
        // When the page has no view, neither margin is touched.
        if (guide.view != null) {
            // lift the readings frame by how far the anchor reaches below the image
            val frameReadings: View? = guide.findView(R.id.frameReadings)
            if (frameReadings != null) {
                val params = frameReadings.layoutParams as ConstraintLayout.LayoutParams
                if (viewAnchor != null) {
                    val speedLayoutBottom = speedLayout?.bottom
                    if (speedLayoutBottom != null && viewAnchor.bottom > speedLayoutBottom) {
                        // Anchor bottom 900 and image bottom 840 give a bottom margin of 60.
                        val diffScale = viewAnchor.bottom - speedLayoutBottom
                        params.bottomMargin = diffScale
                    }
                }
                // Reassigning layoutParams makes the view lay out again with the new margin.
                frameReadings.layoutParams = params
            }
            // pull the label up by how far it reaches below the root view
            if (speedLabel != null && speedLabel.bottom > guide.requireView().bottom) {
                val diffSpeed = speedLabel.bottom - guide.requireView().bottom
                val params = speedLabel.layoutParams as ConstraintLayout.LayoutParams
                // Label bottom 1250 and root bottom 1200 give a top margin of -50.
                params.topMargin = -diffSpeed
                speedLabel.layoutParams = params
            }
        }
    }
}

/*
 * Performs small layout fixes after being posted to a view's queue, casting its untyped target to
 * the class that kind expects. A target and kind that do not match fail with a ClassCastException
 * when run.
 */
package app.dashboard

import androidx.constraintlayout.widget.ConstraintLayout
import app.coroutines2.CoroutineBridge
import com.google.android.material.textfield.TextInputLayout
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity
import app.guide.Guide1Fragment as GuideFragment1

// Runs one of several layout tasks on its target, chosen by kind.
class ViewPostRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as DigitalDashboardFragment
                // Missing views count as 0. If the gap from the label's bottom to the anchor's top
                // is below the scaled 10, the label's top margin is dropped. For example, with a
                // label bottom of 95 and an anchor top of 100, the 5 px gap triggers this whenever
                // the scaled value is above 5.
                if ((fragment.anchorView?.top ?: 0) - (fragment.speedUnitLabel?.bottom ?: 0) < CoroutineBridge.scaleDimension(
                        10
                    )
                ) {
                    fragment.speedUnitLabel?.let { textView ->
                        (textView.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topMargin = 0
                            textView.layoutParams = this
                        }
                    }
                }
            }
            1 -> {
                (target as TextInputLayout).editText?.requestLayout()
            }
            2 -> {
                val activity = target as FeedbackActivity
                val binding = activity.binding
                val height = activity.binding.layout.height
                binding.scrollView.scrollTo(0, height)
            }
            else -> {
                (target as GuideFragment1).adjustLayout()
            }
        }
    }
}

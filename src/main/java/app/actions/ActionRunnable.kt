package app.actions

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.core.LoadRunnable
import app.guide.Guide1Fragment
import app.guide.Guide2Fragment
import app.databinding.ItemBinding
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FullNativeAdActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * kind picks the action and target must be of the type that branch casts to, or run throws
 * ClassCastException; any kind other than 0..3 and 7 expects an ItemBinding.
 */
class ActionRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val obj = target

        when(kind) {
            0 -> {
                // Core size 0 with a 0 ms keep-alive lets the single worker thread end once the
                // queue empties; the queue is unbounded.
                val executor = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                executor.execute(LoadRunnable(obj as Context, 1))
            }
            1 -> {
                val fullNativeAdActivity = obj as FullNativeAdActivity
                fullNativeAdActivity.startActivity(
                    Intent(
                        fullNativeAdActivity,
                        MainActivity::class.java
                    )
                )
                // Finishing after startActivity leaves MainActivity in place of this screen on the
                // back stack.
                fullNativeAdActivity.finish()
            }
            2 -> {
                val guideFragment0 = obj as Guide1Fragment
                guideFragment0.view?.let {
                    // Keep the mask above the bottom layout when the content overlaps it
                    if (guideFragment0.binding.contentView.bottom > guideFragment0.binding.bottomLayout.root.top) {
                        guideFragment0.binding.mask.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            // The margin equals the overlap, e.g. content bottom 900 px and bottom
                            // layout top 800 px give a 100 px margin.
                            bottomMargin = guideFragment0.binding.contentView.bottom - guideFragment0.binding.bottomLayout.root.top
                        }
                    }
                }
            }
            3 -> {
                val toolbar = obj as Toolbar
                toolbar.collapseActionView()
            }
            7 -> {
                // Second guide page, after layout: lift the speed block by as much as it reaches
                // into the bottom area, or drop an earlier lift when it no longer does.
                val page = obj as Guide2Fragment
                if (page.view == null) return
                val binding = page.binding
                val overlap = binding.textSpeedLayout.bottom - binding.bottomLayout.rootView.top
                binding.adContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomMargin = if (overlap > 0) overlap else 0
                }
            }
            else -> {
                val itemBinding = obj as ItemBinding

                itemBinding.divider.apply {
                    updateLayoutParams<LinearLayout.LayoutParams> {
                        // 48 is Gravity.TOP.
                        gravity = 48
                    }
                }
            }
        }
    }
}

/*
 * Runs one of four UI jobs chosen by taskId: reporting a billing init error with a toast and a
 * false result, shrinking a CustomAutoSizeTextView's text to fit, handing a loaded Typeface to a
 * font callback, or fitting the purchase screen to the root's height. All a job needs travels in
 * primary and secondary. The branches touch views, so the task belongs on the UI thread, where
 * ActivityBillingCallback posts id 0 through runOnUiThread.
 */
package app.billing

import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.IapBinding
import logging.AppLogger
import app.util.CommonUtils
import app.util.AppUtils
import androidx.core.content.res.ResourcesCompat
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.CustomAutoSizeTextView

/**
 * taskId selects the branch and fixes what primary and secondary must be cast to; any id other
 * than 0 to 2 runs the purchase-screen layout. (Id 3 was a callback of the Firebase components
 * library merged in by the shrinker; the served library runs it itself.)
 */
class UiTaskRunnable(
    @JvmField val taskId: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                val message = primary as String?
                try {
                    AppUtils.showToastSafely(R.string.billing5_error)
                    AppLogger.tag("Billing")
                    AppLogger.log("billing5_error=$message")
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                // Reached only if showing and logging the error did not throw; the callback then
                // always receives false (PurchaseStarter, or the end of BillingHelper's attempt).
                @Suppress("UNCHECKED_CAST")
                val callback = secondary as (Boolean) -> Unit
                // A throwing callback is caught and printed, so it cannot escape run() on the UI
                // thread.
                try {
                    callback.invoke(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val text = (secondary as CharSequence).toString()
                val view = primary as CustomAutoSizeTextView
                // An outMaxWidth of 0 means no width is cached yet, so the current width is taken
                // once. A view not yet laid out still gives 0, and then the branch does nothing.
                if (view.outMaxWidth == 0) {
                    view.outMaxWidth = view.width
                }
                if (view.outMaxWidth > 0) {
                    // The shrink step is read from a dimension resource as whole pixels.
                    val step = view.context.resources.getDimensionPixelSize(2131099800)
                    // Shrink the text step by step until it fits the available width.
                    while (true) {
                        val measureText = view.paint.measureText(text)
                        val textSize = view.textSize
                        // The loop stops once the text fits or the size or measured width is not
                        // positive, and the negated tests also stop on NaN. For example, with
                        // width 200 and text measuring 260 at size 40, it retries at 40 minus the
                        // step.
                        if (!(textSize > 0.0f) || !(measureText > 0.0f) || !(measureText > view.outMaxWidth)) {
                            return
                        }
                        // unit 0 is pixels
                        view.setTextSize(0, textSize - step)
                    }
                }
            }
            // Hands the loaded typeface to the font callback unchanged.
            2 -> {
                (primary as ResourcesCompat.FontCallback).onFontRetrieved(secondary as Typeface)
            }
            else -> {
                // Needs the root laid out, because every height below comes from root.height and
                // from the current heights of the other views, read before this branch rewrites
                // any of them.
                val binding = primary as IapBinding
                val monthlyMinHeight = binding.root.height * 0.1077f
                val activity = secondary as IapActivity
                // Each discount card takes the larger of a share of the root height and a
                // dimension minimum. With a 2000 px root, the shares are 215.4 px monthly and
                // 245.8 px yearly.
                val monthlyHeight = Math.max(monthlyMinHeight, activity.resources.getDimension(R.dimen.iap_discount_height_monthly))
                val root = binding.root
                val yearlyHeight = Math.max(root.height * 0.1229f, activity.resources.getDimension(R.dimen.iap_discount_height_yearly))
                val continueTextHeight = root.height * 0.0745f
                val continueBgHeight = root.height * 0.0911f
                val title = binding.title
                // A title over two lines adds height*2/lineCount, e.g. 200 px for a 300 px
                // three-line title. Two lines or fewer add nothing.
                val titleExtraHeight = if (title.lineCount > 2) title.height * 2.0f / title.lineCount else 0.0f
                val rootHeight = root.height
                val spacerTop = binding.spacerTop
                val contentHeight = rootHeight - spacerTop.height - binding.footerView.height
                val planLayout = binding.planLayout
                val afterPlans = contentHeight - planLayout.height - monthlyHeight - yearlyHeight
                val spacerBottom = binding.spacerBottom
                // freeHeight is what is left after the fixed pieces, and every margin below is a
                // fraction of it, so the gaps grow or shrink together. With freeHeight 400, the
                // margins come to about 22, 67, 96, 45, 47 and 16.5 px before rounding.
                val freeHeight = afterPlans - spacerBottom.height - continueBgHeight - titleExtraHeight

                // A fully transparent divider only spaces planLayout's children. Its intrinsic
                // height sets the gap, 22 px at a freeHeight of 400.
                val divider = ShapeDrawable()
                divider.alpha = 0
                divider.intrinsicHeight = (0.056f * freeHeight).toInt()
                planLayout.dividerDrawable = divider

                val discountMonthly = binding.discountMonthly
                val monthlyParams = discountMonthly.layoutParams as ConstraintLayout.LayoutParams
                monthlyParams.height = monthlyHeight.toInt()
                // Assigning the params back is what requests a new layout with the changed height.
                discountMonthly.layoutParams = monthlyParams

                val discountYearly = binding.discountYearly
                val yearlyParams = discountYearly.layoutParams as ConstraintLayout.LayoutParams
                yearlyParams.height = yearlyHeight.toInt()
                discountYearly.layoutParams = yearlyParams

                val spacerTopParams = spacerTop.layoutParams as ConstraintLayout.LayoutParams
                val freeHeightD = freeHeight.toDouble()
                spacerTopParams.topMargin = CommonUtils.roundToIntSafe(0.0549 * freeHeightD)
                spacerTop.layoutParams = spacerTopParams

                val planLayoutParams = planLayout.layoutParams as ConstraintLayout.LayoutParams
                planLayoutParams.topMargin = CommonUtils.roundToIntSafe(0.1686 * freeHeightD)
                planLayout.layoutParams = planLayoutParams

                // The same params object comes back, so the height set above stays and only a top
                // margin is added.
                val monthlyMarginParams = discountMonthly.layoutParams as ConstraintLayout.LayoutParams
                monthlyMarginParams.topMargin = CommonUtils.roundToIntSafe(0.2392 * freeHeightD)
                discountMonthly.layoutParams = monthlyMarginParams

                val yearlyMarginParams = discountYearly.layoutParams as ConstraintLayout.LayoutParams
                yearlyMarginParams.topMargin = CommonUtils.roundToIntSafe(0.1137 * freeHeightD)
                discountYearly.layoutParams = yearlyMarginParams

                val spacerBottomParams = spacerBottom.layoutParams as ConstraintLayout.LayoutParams
                spacerBottomParams.topMargin = CommonUtils.roundToIntSafe(0.1176 * freeHeightD)
                spacerBottom.layoutParams = spacerBottomParams

                val continueBg = binding.continueBg
                val continueBgParams = continueBg.layoutParams as ConstraintLayout.LayoutParams
                continueBgParams.height = continueBgHeight.toInt()
                // The same margin, 0.0413 of freeHeight, is reused for the title's top margin
                // further down.
                val continueMargin = freeHeightD * 0.0413
                continueBgParams.topMargin = CommonUtils.roundToIntSafe(continueMargin)
                continueBg.layoutParams = continueBgParams

                val tvContinue = binding.tvContinue
                val tvContinueParams = tvContinue.layoutParams as ConstraintLayout.LayoutParams
                tvContinueParams.height = continueTextHeight.toInt()
                tvContinue.layoutParams = tvContinueParams

                val titleParams = title.layoutParams as ConstraintLayout.LayoutParams
                titleParams.topMargin = CommonUtils.roundToIntSafe(continueMargin)
                title.layoutParams = titleParams
            }
        }
    }
}

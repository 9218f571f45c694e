/*
 * Picks one of six actions by kind. Only kind 4 returns a value, p1 as one-decimal text in the
 * holder's locale; the rest return Unit. Most kinds forward to another object: the protect view's
 * auto-start listener, the permission helper's result handler, the guide's activity as a
 * GuideCallback, or WarnSpeedCoroutine in the warn-speed dialog's lifecycle scope. Kind 1 checks
 * the feedback view model, logs two analytics events and starts SendFeedbackJob.
 */
package app.ui2

import android.text.Editable
import app.coroutines2.CoroutineBridge
import app.dialog.WarnSpeedCoroutine
import app.dialog.WarnSpeedDialog
import app.util.Analytics
import app.utils.CompatUtils
import kotlinx.coroutines.launch
import app.widget.LocaleHolder
import app.util.ToastUtils
import app.coroutines3.MapLocationPermissionHelper
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity
import app.coroutines3.SendFeedbackJob
import app.guide.Guide1Activity
import app.guide.GuideCallback
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionProtectView

/**
 * Each kind fixes the target type. kind 1 needs a FeedbackActivity, kind 2 a MapLocationPermissionHelper
 * with Boolean p1, and kind 4 a LocaleHolder with Float p1. Any kind past 4 needs a
 * WarnSpeedDialog.
 */
class SendClickLambda(
    private val target: Any,
    private val kind: Int
) : (Any) -> Any {

    override operator fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                (target as PermissionProtectView).onProtectClickListener?.onAutoStartClick()
                return Unit
            }
            1 -> {
                val activity = target as FeedbackActivity
                val isExceeded = activity.viewModel.submitEnabled.value
                
                // With submitEnabled false nothing is sent: the branch only picks which prompt, if
                // any, goes to ToastUtils.b, then returns.
                if (!isExceeded) {
                    val selectedIndex = activity.viewModel.selectedIndex.value
                    val isReportSelected = selectedIndex != -1

                    // The selection is checked first, so with no type and short text only the
                    // selection prompt appears. Text "  hello " trims to five characters, under
                    // six, and gets the length prompt.
                    if (!isReportSelected) {
                        ToastUtils.b(activity.getString(2131886588))
                    } else if (activity.viewModel.feedbackText.value.trim().length < 6) {
                        // Must match the 6 in the check above; it fills the prompt's format
                        // argument.
                        val minLenStr = "6"
                        val prompt = activity.getString(2131886127, minLenStr)
                        ToastUtils.b(prompt)
                    }
                    return Unit
                }
                
                // The sent text comes from the binding's searchInput; a null Editable becomes an
                // empty string.
                val extraEditText: Editable? = activity.binding.searchInput.text
                val textV = extraEditText?.let { 
                    it.trim()
                }
                val trimmedText: CharSequence = textV ?: ""
                
                Analytics.logEvent("feedback_page", "feedback_page_send_click")
                @Suppress("UNCHECKED_CAST")
                val reportTypes = activity.imageLimit.value as Array<String>
                val typeStrIndex = activity.viewModel.selectedIndex.value
                // selectedIndex must lie within the array from imageLimit, or this lookup throws.
                val typeText = reportTypes[typeStrIndex]
                Analytics.logEvent("feedback_page", "feedback_tag_$typeText")
                
                CoroutineBridge.launchCoroutine(
                    CompatUtils.getLifecycleScope(activity),
                    null,
                    SendFeedbackJob(activity, trimmedText.toString(), typeText),
                    3
                )
                return Unit
            }
            2 -> {
                val flag = p1 as Boolean
                (target as MapLocationPermissionHelper).handleResult(flag)
                return Unit
            }
            3 -> {
                val guide = target as Guide1Activity
                (guide.activity as GuideCallback).onComplete()
                return Unit
            }
            4 -> {
               // For example, 3.14f gives "3.1", or "3,1" in a locale with a decimal comma.
               return String.format((target as LocaleHolder).locale, "%.1f", p1 as Float)
            }
            else -> {
                val dialog = target as WarnSpeedDialog
                CompatUtils.getLifecycleScope(dialog).launch(block = WarnSpeedCoroutine(dialog, null))
                return Unit
            }
        }
    }
}

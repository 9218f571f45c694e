/*
 * Mirrors the view model's submitEnabled flow onto the title text: selected and fully opaque when
 * enabled, unselected and dimmed to 0.7 alpha otherwise. invoke suspends while collecting.
 */
package app.coroutines3

import kotlinx.coroutines.flow.collectLatest
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

class SubmitEnableUpdateJob(private val activity: FeedbackActivity) {
    suspend operator fun invoke() {
        activity.viewModel.submitEnabled.collectLatest { enabled ->
            activity.binding.titleText.isSelected = enabled
            activity.binding.titleText.alpha = (if (enabled) 1.0f else 0.7f)
        }
    }
}

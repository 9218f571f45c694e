/*
 * Keeps the feedback chip group in step with the view model's selected index: each emission marks
 * that one child selected and clears all the others.
 */
package app.coroutines3

import kotlinx.coroutines.flow.collectLatest
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

class FeedbackSetOptionsJob(private val activity: FeedbackActivity) {
    suspend operator fun invoke() {
        activity.viewModel.selectedIndex.collectLatest { selectedId ->
            val issueGroup = activity.binding.chipGroup
            val count = issueGroup.childCount
            for(i in 0 until count) {
                // An index outside 0 until childCount, such as -1, leaves every chip unselected.
                issueGroup.getChildAt(i).isSelected = i == selectedId
            }
        }
    }
}

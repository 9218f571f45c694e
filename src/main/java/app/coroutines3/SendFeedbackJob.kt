package app.coroutines3

import app.core.ApplicationHolder
import app.factories.FeedbackOptionsFactory
import kotlinx.coroutines.CoroutineScope
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

/**
 * Sends the feedback of the screen (SendClickLambda kind 1): the chosen category (its chip text,
 * else the category name given), the trimmed text and the attached pictures go into the feedback
 * mail, then the screen closes.
 */
class SendFeedbackJob(
    private val activity: FeedbackActivity,
    private val content: String,
    private val category: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is set before sending; sendFeedback clears it once the mail is handed on. The
        // activity finishes once sendFeedback returns.
        ApplicationHolder.feedbackSubmitting = true
        val viewModel = activity.viewModel
        val labelRes = FeedbackOptionsFactory(2).invoke().getOrNull(viewModel.selectedIndex.value)
        val label = labelRes?.let { activity.getString(it) } ?: category ?: ""
        ApplicationHolder.sendFeedback(activity, content, "", true, label, viewModel.imageFiles())
        activity.finish()
    }
}

package app.coroutines3

import app.core.ApplicationHolder
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

class SendFeedbackJob(private val activity: FeedbackActivity, private val content: String) {
    suspend operator fun invoke() {
        // The flag is set before sending and is not cleared here. The activity finishes once
        // sendFeedback returns.
        ApplicationHolder.feedbackSubmitting = true
        ApplicationHolder.sendFeedback(activity, content, "", isLog = true)
        activity.finish()
    }
}

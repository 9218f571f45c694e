package app.diagnostics

import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

class FeedbackHandlerHolder(@JvmField val activity: FeedbackActivity) {
    @JvmField
    var listener: FeedbackActivity.Listener? = null
    @JvmField
    val handler = BaseBindingFragment(this)
    @JvmField
    var lastResult: Int = -100
}

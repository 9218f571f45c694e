package app.diagnostics

import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

/**
 * Watches the soft keyboard of the feedback screen: FeedbackActivity adds globalLayoutListener to
 * its decor view's tree and removes it on destroy; listener hears each change of the keyboard's
 * visibility or height.
 */
class FeedbackHandlerHolder(@JvmField val activity: FeedbackActivity) {

    interface KeyboardListener {
        /** visible: the keyboard is shown; height: its height in px (0 when hidden). */
        fun onKeyboardChanged(visible: Boolean, height: Int)
    }

    @JvmField
    var listener: KeyboardListener? = null
    @JvmField
    val globalLayoutListener = KeyboardLayoutListener(this)
    /** The keyboard height last reported, -100 before the first report. */
    @JvmField
    var lastResult: Int = -100
}

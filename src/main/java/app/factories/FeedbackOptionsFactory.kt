package app.factories

import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * The feedback categories FeedbackActivity shows as chips (kind 2), as string resources, in the
 * order of the analytics names of ImageLimitFactory kind 0.
 */
class FeedbackOptionsFactory(private val kind: Int) : () -> Array<Int> {
    override fun invoke(): Array<Int> = arrayOf(
        R.string.fb_tag_speed,
        R.string.fb_tag_gps,
        R.string.fb_tag_history,
        R.string.fb_tag_alert,
        R.string.fb_tag_ads,
        R.string.fb_tag_other
    )
}

package app.coroutines3

/**
 * The names of the feedback categories as they go into analytics events and into the feedback
 * mail (kind 0), one for each chip of FeedbackOptionsFactory, in the same order.
 */
class ImageLimitFactory(private val kind: Int) : () -> Array<String> {
    override fun invoke(): Array<String> = arrayOf("speed", "gps", "history", "alert", "ads", "other")
}

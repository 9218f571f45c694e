package speed.alert

import kotlin.math.abs

/**
 * Adaptive estimate of a time interval in seconds: a running mean and mean deviation that each
 * new sample moves a fixed share of the way (1/8 for the mean, 1/4 for the deviation). The
 * still-period filter drops fixes once a still period lasts longer than mean + deviation.
 */
class StationaryState {
    /** Estimated interval, seconds; starts at the 1 s update interval of the trip. */
    var mean: Float = 1.0f

    /** Mean deviation of the samples from [mean], seconds. */
    var deviation: Float = 1.0f

    fun update(sample: Float) {
        val error = sample - mean
        mean += error / 8f
        deviation += (abs(error) - deviation) / 4f
    }
}

package app.attribution

import android.util.Log

/**
 * Attribution sink: keeps the last referrer classification seen and logs each one.
 * [track] takes the classification (see String.classify), the referrer text and where it came
 * from (0 the Play install referrer, 1 the referrer provider).
 */
class AttrsHandler {
    @JvmField
    var lastClassification: Int = -1

    @JvmField
    var lastReferrer: String = ""

    fun track(classification: Int, referrer: String, origin: Int) {
        lastClassification = classification
        lastReferrer = referrer
        Log.d("AttrsHandler", "referrer classification $classification from $origin")
    }
}

package app.rate

import app.util.Analytics
import app.util.AppGlobals
import kotlinx.coroutines.CoroutineScope

/**
 * Follow-up of the rating sheet's submit. kind 2: the user gave five stars and was sent to the
 * store page, so no further rate prompt is shown in this run.
 */
class RateUsCoroutine(private val kind: Int, private val continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 2) {
            AppGlobals.session.rateBlocked = true
            Analytics.logEvent("rate", "rate_go_store")
        }
    }
}

package iap

import android.util.Log
import app.datastore2.AppPreferences
import discount.DiscountFuseSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapTest3LifeTimeDiscountActivity
import kotlin.coroutines.Continuation

/**
 * The lifetime discount's countdown on its screen: from the stored start time
 * (AppPreferences.discountStartTime) the offer runs DURATION_MS; the countdown view shows the
 * time left, every 10 ms, down to zero. It stops with the screen's lifecycle scope.
 */
class DiscountCountdownTask(
    private val activity: IapTest3LifeTimeDiscountActivity,
    @Suppress("unused") private val continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val start = AppPreferences.discountStartTime
        Log.d("DiscountCountdown", "start=$start fresh=${DiscountFuseSaver.freshStart}")
        while (true) {
            val left = (start + DURATION_MS - System.currentTimeMillis()).coerceAtLeast(0L)
            activity.binding.countTimberView.setTime(left)
            if (left == 0L) break
            delay(TICK_MS)
        }
    }

    companion object {
        /** How long the discount offer runs once started: the countdown view's initial 5 minutes. */
        const val DURATION_MS = 5 * 60 * 1000L

        private const val TICK_MS = 10L
    }
}

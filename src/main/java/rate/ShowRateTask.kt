package rate

import app.rate.RateHelper
import kotlinx.coroutines.CoroutineScope
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * The side menu's "rate us": shows the rating dialog (five stars go to the store, fewer to
 * feedback; RateHelper).
 */
class ShowRateTask(
    private val helper: RateHelper,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.showSettingRateDialogNew(activity)
    }
}

/*
 * Collects LocationSessionState's map track flow while the activity is at least started. Each
 * emitted model has its total and user counts logged, is pushed into the status view when it is
 * non-null, and then drives the weak signal tip according to which pager page is showing.
 */
package app.coroutines3

import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import app.location.LocationSessionState
import app.core.ApplicationHolder
import app.core.LogUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import app.util.Analytics

class GpsCountObserverCoroutine(
    val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Analytics.collectFlow(
            LocationSessionState.mapTrackFlow.flowWithLifecycle(activity.lifecycle)
        ) { gpsCountModel ->
            ApplicationHolder.application?.let {
                LogUtils.log(
                    it,
                    "MainActivity gpsCountModel: ${gpsCountModel?.totalCount}  ${gpsCountModel?.userCount}",
                    12
                )
            }
            // A null model still reaches the weak signal tip; only the view update is skipped.
            gpsCountModel?.let { model ->
                activity.gpsStatusView?.updateGpsCount(model)
            }
            // Page 0 always updates the tip, even when the status view is null. Page 1 updates it
            // only if the view exists. Any other page leaves the tip alone.
            if (activity.viewPager.currentItem == 0) {
                activity.updateWeakSignal(gpsCountModel, activity.gpsStatusView)
            } else {
                if (activity.viewPager.currentItem == 1 && activity.gpsStatusView != null) {
                    activity.updateWeakSignal(gpsCountModel, activity.gpsStatusView)
                }
            }
        }
    }
}

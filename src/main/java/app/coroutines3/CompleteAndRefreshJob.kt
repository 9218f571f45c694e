/*
 * Suspendable job that draws a history record's route segments on the details screen's map,
 * passing the current settings flag. It returns without drawing when the activity has no adManager
 * or that manager reports no map yet.
 */
package app.coroutines3

import app.history.HistoryRecord
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

class CompleteAndRefreshJob(
    private val activity: HistoryDetailsActivity,
    private val record: HistoryRecord
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        val userDataPreferences = activity.adManager ?: return
        val routes = record.routes
        val enabled = AppUtils.settings.enabled
        // The routes and flag are read before this check, so an absent map only skips the drawing.
        if (!userDataPreferences.hasMap()) {
            return
        }
        userDataPreferences.defaultHelper.addPolylineList(routes, enabled, true)
    }
}

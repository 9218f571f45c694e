/*
 * Ends a tracking session by stopping location updates in both the fragment and the map service,
 * logging analytics bucketed by elapsed time, and then opening the history details screen. The
 * stored session count is read first and sent to that screen as history_count.
 */
package app.dashboard

import android.content.Intent
import app.location.LocationSessionState
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.MapLocationService
import app.util.Analytics
import app.util.AppUtils

internal suspend fun MainBaseFragment.stopHandler() {
    val hisCount = AppUtils.appApplication.getViewModel().getDatabase().sessionDao().countSessions()

    //停止定位
    stopLocationUpdates()
    MapLocationService.start(requireActivity(), "removeUpdates")


    val elapsedTime = LocationSessionState.elapsedTimeFlow.value
    var eventId = ""
    var eventKey = ""
    when {
        // The ranges share their end points and the first match wins, so 60 falls in the first
        // bucket and 300 in the second; any value not matched, such as 2000, goes to the last
        // bucket.
        elapsedTime in 0L..60L -> {
            eventId = "(0,1]"
            eventKey = "time_(0,1]_first"
        }
        elapsedTime in 60L..300L -> {
            eventId = "(1,5]"
            eventKey = "time_(1,5]_first"
        }
        elapsedTime in 300L..1800L -> {
            eventId = "(5,30]"
            eventKey = "time_(5,30]_first"
        }
        else -> {
            eventId = "(30,+∞)"
            eventKey = "time_(30,+∞)_first"
        }
    }
    // The key names the bucket for the first-time log, and the id is reused in the main page event
    // name.
    Analytics.logFirstTime(eventKey)
    Analytics.logEvent("main_page", "time_$eventId")

    val context = requireActivity()
    val intent = Intent(context, HistoryDetailsActivity::class.java)
    intent.putExtra("from", 1)
    intent.putExtra("history_count", hisCount)
    intent.putExtra("is_show_ad", true)
    context.startActivity(intent)
}

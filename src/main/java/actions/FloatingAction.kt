package actions

import android.content.Intent
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryListActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * The app bar's floating action: opens the list of recorded trips (HistoryListActivity). kind is
 * the caller's action number (2 for this action; 0 is rotate, 1 mirror).
 */
class FloatingAction(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        Analytics.logFirst("history_click_first")
        Analytics.log("main_page", "history_click")
        activity.startActivity(Intent(activity, HistoryListActivity::class.java))
    }
}

package screen

import android.content.pm.ActivityInfo
import app.util.Analytics
import common.LandscapeHelper
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * The app bar's indicator action: turns the main screen to landscape, or back to portrait when it
 * already is. kind is the caller's action number (0 for this action; 1 is mirror, 2 history).
 */
class IndicatorAction(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        Analytics.logFirst("rotate_click_first")
        Analytics.log("main_page", "rotate_click")
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            LandscapeHelper.exit(activity)
        } else {
            LandscapeHelper.apply(activity, true)
        }
    }
}

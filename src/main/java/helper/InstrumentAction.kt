package helper

import android.content.Intent
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MirrorActivity

/**
 * The app bar's instrument action: opens the HUD mirror (MirrorActivity). kind is the caller's
 * action number (1 for this action; 0 is rotate, 2 history).
 */
class InstrumentAction(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        Analytics.logFirst("hud_click_first")
        Analytics.log("main_page", "hud_click")
        activity.startActivity(Intent(activity, MirrorActivity::class.java))
    }
}

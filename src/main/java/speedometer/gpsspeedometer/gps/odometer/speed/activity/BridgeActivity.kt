package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.location3.ServiceLazyFactory
import app.queue.PendingQueue
import app.util.Analytics
import logging.AppLogger

/**
 * Target of the four shortcut buttons of the permanent notification bar (NotificationBarService).
 * The button's action (0 gauge, 1 digital, 2 map, 3 settings) comes in the extra
 * "extra_bridge_action " (the key ends with a space, as the service and the splash write it).
 *
 * When the main screen is alive, the page is left in [pendingPage], the screens above it are
 * closed and MainActivity is started again on top of the task, so its initData reads the page.
 * When the app is not running, the splash is started with the same extra; it hands the action on
 * to MainActivity as def_page. The bridge itself shows nothing and finishes at once.
 */
class BridgeActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_BRIDGE_ACTION = "extra_bridge_action "

        /** The page MainActivity selects on its next creation; it clears it after reading it. */
        @JvmField
        var pendingPage: Int? = null

        /** The last action received from the notification bar, -1 before any. */
        @JvmField
        var bridgeValue: Int = -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent?.getIntExtra(EXTRA_BRIDGE_ACTION, -1) ?: -1
        bridgeValue = action
        AppLogger.tag("NotificationBarHelper")
        AppLogger.log("bridge action = $action")
        Analytics.logScreenEvent("permanent_notibar", "permanent_notibar_click_$action")

        val mainAlive = synchronized(PendingQueue::class.java) {
            PendingQueue.pending.any { it is MainActivity && !it.isFinishing }
        }
        if (mainAlive) {
            pendingPage = action
            // Closes every screen but the main, splash, app-open ad and ad screens.
            ServiceLazyFactory(3).invoke()
            startActivity(Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        } else {
            startActivity(Intent(this, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(EXTRA_BRIDGE_ACTION, action)
            })
        }
        finish()
    }
}

/*
 * Starts NotificationBarService in Robolectric and checks that it posted a foreground
 * notification. Then, for each page 0 to 3, it follows that page's action PendingIntent to
 * BridgeActivity. It checks that the bridge hands the same page on, as EXTRA_BRIDGE_ACTION, in the
 * next activity it starts.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.map.service

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.activity.BridgeActivity

@RunWith(RobolectricTestRunner::class)
class NotificationBarTest {
    @Test
    fun statsNotificationShowsAndEachButtonHandsItsPageOn() {
        val app = BehindGate.app()
        // create runs onCreate, then startCommand delivers the intent with flags 0 and start id 1.
        val service = Robolectric.buildService(NotificationBarService::class.java, Intent(app, NotificationBarService::class.java))
            .create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        for (page in 0..3) {
            // savedIntent is the Intent wrapped in the PendingIntent; the page number is passed as
            // both arguments.
            val open = shadowOf(service.getActionPendingIntent(service, page, page)).savedIntent
            assertEquals(BridgeActivity::class.java.name, open.component!!.className)
            val bridge = Robolectric.buildActivity(BridgeActivity::class.java, open).setup().get()
            // Main screen not alive: the page goes with the start of the program.
            val next = shadowOf(bridge).nextStartedActivity
            // The default of -1 is outside 0..3, so a missing extra fails for every page.
            assertEquals(page, next.getIntExtra(BridgeActivity.EXTRA_BRIDGE_ACTION, -1))
        }
    }
}

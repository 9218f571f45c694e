package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.ViewGroup
import app.datastore2.SettingsState
import app.location.LocationSessionState
import app.map.LocationSessionData
import app.ui2.EdgeLightView
import app.util.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import speed.alert.SpeedWarnAnimationHelper
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedTextView

/**
 * The HUD mirror: its signature guard ends the process in onCreate, after initView has bound the
 * speed, the unit and the over-speed listener; the test drives those on the built activity.
 */
@RunWith(RobolectricTestRunner::class)
class MirrorTest {
    private var controller: ActivityController<MirrorActivity>? = null

    @After
    fun tearDown() {
        LocationSessionState.currentTrip = null
        LocationSessionState.activeIndexFlow.value = -1
    }

    private fun mirrorBehindGuard(): MirrorActivity {
        BehindGate.app()
        val controller = Robolectric.buildActivity(MirrorActivity::class.java)
        this.controller = controller
        assertTrue("the signature guard stops the mirror", ExitGuard.stops { controller.setup() })
        return controller.get()
    }

    private fun shownSpeed(view: SpeedTextView): Int =
        SpeedTextView::class.java.getDeclaredField("displayedSpeed").apply { isAccessible = true }.getInt(view)

    @Test
    fun showsTheSpeedInTheChosenUnitAndFlashesOverTheLimit() {
        AppUtils.settings = SettingsState(speedUnit = SpeedAndDistanceUnitEnum.MPH)
        AppUtils.settingsState.value = AppUtils.settings
        LocationSessionState.activeIndexFlow.value = 1
        LocationSessionState.currentTrip = LocationSessionData(currentSpeed = 10f)
        val activity = mirrorBehindGuard()
        assertEquals("mph", activity.speedUnitView.text.toString())
        // 10 m/s is 22 mph.
        assertEquals(22, shownSpeed(activity.speedTextView))
        // A route update re-reads the trip's speed: 50 m/s is 112 mph.
        LocationSessionState.currentTrip!!.currentSpeed = 50f
        LocationSessionState.lastRouteFlow.value = Location(LocationManager.GPS_PROVIDER)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(112, shownSpeed(activity.speedTextView))
        // Over the limit while recording, the shown mirror gets the edge flash.
        controller!!.start().resume()
        SpeedWarnAnimationHelper.checkOverSpeed()
        shadowOf(Looper.getMainLooper()).idle()
        val edge = activity.findViewById<ViewGroup>(android.R.id.content).findViewById<EdgeLightView>(R.id.edge_light_view)
        assertNotNull(edge)
        assertTrue(edge.animationRunning)
        // A tap anywhere on the mirror closes it.
        activity.mirrorView.performClick()
        assertTrue(activity.isFinishing)
    }

    // Over the limit twice while the mirror is paused, then back under it: no flash is left to run on resume.
    @Test
    fun warningsDroppedWhilePausedDoNotFlashOnResume() {
        AppUtils.settings = SettingsState()
        AppUtils.settingsState.value = AppUtils.settings
        LocationSessionState.activeIndexFlow.value = 1
        LocationSessionState.currentTrip = LocationSessionData(currentSpeed = 50f)
        val activity = mirrorBehindGuard()
        SpeedWarnAnimationHelper.checkOverSpeed()
        SpeedWarnAnimationHelper.checkOverSpeed()
        LocationSessionState.currentTrip!!.currentSpeed = 0f
        SpeedWarnAnimationHelper.checkOverSpeed()
        controller!!.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.findViewById<ViewGroup>(android.R.id.content).findViewById<EdgeLightView>(R.id.edge_light_view))
    }
}

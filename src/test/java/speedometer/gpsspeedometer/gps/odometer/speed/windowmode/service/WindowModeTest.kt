/*
 * Starts WindowModeService with overlays allowed and window mode on, both in the in-memory
 * settings and in the settings DataStore. The test reaches the service's WindowModeHelper and the
 * SpeedTextView's shown value by reflection. It checks that the overlay attaches showing the trip
 * speed in km/h and redraws when lastRouteFlow emits. It then checks that the close button
 * detaches the overlay and writes false to the stored windowMode key, which the test polls for up
 * to 5 s.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.windowmode.service

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.datastore2.PreferenceKeys
import app.datastore2.SettingsState
import app.datastore2.settingsDataStore
import app.location.LocationSessionState
import app.map.LocationSessionData
import app.util.AppUtils
import app.windowmode.WindowModeHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.SpeedTextView

/**
 * The floating window: WindowModeService, started as the settings screen starts it, shows the
 * overlay through WindowModeHelper while the window-mode setting is on and overlays are allowed.
 */
@RunWith(RobolectricTestRunner::class)
class WindowModeTest {
    /**
     * Held in a field so tearDown can destroy the service even when an assertion fails part way.
     */
    private var controller: ServiceController<WindowModeService>? = null

    @After
    fun tearDown() {
        // runCatching keeps an error during destroy from hiding the test's own result.
        runCatching { controller?.destroy() }
        // The trip is shared state, so it is cleared here to keep it out of later tests.
        LocationSessionState.currentTrip = null
    }

    private fun helperOf(service: WindowModeService): WindowModeHelper {
        // For a property declared with `by lazy`, Kotlin stores the delegate in a field named
        // after the property plus "$delegate". Reading its value creates the helper if it does not
        // exist yet.
        val field = WindowModeService::class.java.getDeclaredField("controller\$delegate").apply { isAccessible = true }
        return (field.get(service) as Lazy<*>).value as WindowModeHelper
    }

    /**
     * Reads the private Int the view keeps for the speed it shows, not the text.
     */
    private fun shownSpeed(view: SpeedTextView): Int =
        SpeedTextView::class.java.getDeclaredField("displayedSpeed").apply { isAccessible = true }.getInt(view)

    @Test
    fun showsTheLiveSpeedAndItsCloseButtonRemovesItAndClearsTheSetting() {
        val app = BehindGate.app()
        // Without overlay permission the service would have no window to attach.
        ShadowSettings.setCanDrawOverlays(true)
        // Window mode on (stored under WINDOW_MODE, read as showNoAddressTips).
        AppUtils.settings = SettingsState(showNoAddressTips = true, speedUnit = SpeedAndDistanceUnitEnum.KMH)
        AppUtils.settingsState.value = AppUtils.settings
        // The stored key is set to true first, so a later read of false can only come from the
        // close button.
        runBlocking { app.settingsDataStore.updateData { it.toMutablePreferences().apply { this[PreferenceKeys.windowMode] = true } } }
        LocationSessionState.currentTrip = LocationSessionData(currentSpeed = 10f)

        controller = Robolectric.buildService(WindowModeService::class.java).create().startCommand(0, 1)
        // Runs the attach work the service posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        val helper = helperOf(controller!!.get())
        assertTrue(helper.isAttached)
        val speed = helper.speedView as SpeedTextView
        val root = speed.rootView
        assertTrue(root.isAttachedToWindow)
        assertEquals("km/h", helper.speedUnitText!!.text.toString())
        // 10 m/s is 36 km/h; a route update shows the trip's new speed, 20 m/s is 72 km/h.
        assertEquals(36, shownSpeed(speed))
        // 20 m/s × 3.6 = 72 km/h. Changing the trip alone is not expected to redraw; the emission
        // on the next line is what does.
        LocationSessionState.currentTrip!!.currentSpeed = 20f
        LocationSessionState.lastRouteFlow.value = Location(LocationManager.GPS_PROVIDER)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(72, shownSpeed(speed))

        // The close button removes the window and turns the setting off.
        root.findViewById<View>(R.id.view_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(helper.isAttached)
        assertFalse(root.isAttachedToWindow)
        val end = System.currentTimeMillis() + 5000
        // Starts at true so the check fails unless false is actually read within the time limit; a
        // null read would fail too.
        var stored: Boolean? = true
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            stored = runBlocking { app.settingsDataStore.data.first()[PreferenceKeys.windowMode] }
            // Stops polling as soon as the setting is seen off.
            if (stored == false) break
            Thread.sleep(20)
        }
        assertEquals(false, stored)
    }
}

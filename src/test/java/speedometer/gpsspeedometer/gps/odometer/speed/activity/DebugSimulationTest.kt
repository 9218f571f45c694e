package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.setting.view.SettingRow
import app.location.LocationSessionState
import app.location3.SpeedUnitUtils
import app.util.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.MapLocationService
import java.time.Duration

/**
 * On the debug screen (behind its guard) the simulated speed row opens the range dialog
 * (MileageDialog), whose OK stores the range typed, and the simulation row turns the simulated move
 * on; a running trip then moves at a speed inside that range, fed once a second by the location
 * manager.
 */
@RunWith(RobolectricTestRunner::class)
class DebugSimulationTest {

    @Test
    fun simulatedFixesWithTheSetRangeFeedTheTrip() {
        val app = BehindGate.app()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ShadowStatFs.registerStats(app.filesDir, 100_000, 50_000, 50_000)
        val screen = Robolectric.buildActivity(DebugActivity::class.java)
        assertTrue(ExitGuard.stops { screen.create() })
        val activity = screen.get()
        // The simulated speed row opens the range dialog; a reversed range typed there is stored
        // the right way round by its OK. The simulated move row turns the simulation on.
        activity.findViewById<SettingRow>(R.id.slotContainer).performClick()
        val dialog = activity.mileageDialog!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_speed)!!.setText("50")
        dialog.findViewById<EditText>(R.id.et_alt_unit)!!.setText("40")
        dialog.findViewById<TextView>(R.id.tv_ok)!!.performClick()
        activity.findViewById<SettingRow>(R.id.csId).performClick()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { AppUtils.refresh() }
            if (AppUtils.settings.speedLimitIndex == 40 && AppUtils.settings.isSimulatingMove) break
            Thread.sleep(100)
        }
        val settings = AppUtils.settings
        assertEquals(40, settings.speedLimitIndex)
        assertEquals(50, settings.speedAlertThreshold)
        assertTrue(settings.isSimulatingMove)

        MapLocationService.start(app, "requestLocationUpdates")
        val controller = Robolectric.buildService(MapLocationService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        // The simulated fixes carry the wall clock, so each tick lets a real second pass too.
        repeat(4) {
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        val trip = LocationSessionState.currentTrip!!
        assertTrue(trip.distance > 0f)
        assertTrue(trip.currentSpeed >= SpeedUnitUtils.toMetersPerSecond(settings.speedUnit, 40f))
        assertTrue(trip.currentSpeed < SpeedUnitUtils.toMetersPerSecond(settings.speedUnit, 50f))
        controller.destroy()
    }
}

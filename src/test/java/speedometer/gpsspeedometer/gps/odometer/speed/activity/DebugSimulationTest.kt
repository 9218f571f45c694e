package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import app.coroutines3.DebugRowClickStep1
import app.coroutines3.DebugSpeedDialogSureJob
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
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.MapLocationService
import java.time.Duration

/**
 * The debug speed dialog (MileageDialog) stores the simulated speed range with its confirm job and
 * the simulation row turns the simulated move on; a running trip then moves at a speed inside that
 * range, fed once a second by the location manager.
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
        // A reversed range is stored the right way round.
        runBlocking {
            DebugSpeedDialogSureJob(50, 40).run()
            DebugRowClickStep1().run()
            AppUtils.refresh()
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
        assertTrue(trip.currentSpeed >= SpeedUnitUtils.toKmh(settings.speedUnit, 40f))
        assertTrue(trip.currentSpeed < SpeedUnitUtils.toKmh(settings.speedUnit, 50f))
        controller.destroy()
    }
}

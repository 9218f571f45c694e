package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.location.Location
import app.coroutines3.DebugSpeedDialogSureJob
import app.location3.MapUtils
import app.location3.SpeedUnitUtils
import app.util.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate

/**
 * The debug speed dialog (MileageDialog) stores the simulated speed range with its confirm job;
 * the simulated fixes then move at a speed inside that range. (No code in the build hands the
 * simulated fixes to a running trip: while simulating, the location managers only drop real fixes.)
 */
@RunWith(RobolectricTestRunner::class)
class DebugSimulationTest {

    @Test
    fun simulatedFixesKeepTheSetSpeedRange() {
        BehindGate.app()
        // A reversed range is stored the right way round.
        runBlocking {
            DebugSpeedDialogSureJob(50, 40).run()
            AppUtils.refresh()
        }
        val settings = AppUtils.settings
        assertEquals(40, settings.speedLimitIndex)
        assertEquals(50, settings.speedAlertThreshold)

        var last = Location("test").apply { latitude = 39.0; longitude = -122.0 }
        repeat(20) {
            val next = MapUtils.createSimulatedLocation(last)
            assertTrue(next.speed >= SpeedUnitUtils.toKmh(settings.speedUnit, 40f))
            assertTrue(next.speed < SpeedUnitUtils.toKmh(settings.speedUnit, 50f))
            last = next
        }
    }
}

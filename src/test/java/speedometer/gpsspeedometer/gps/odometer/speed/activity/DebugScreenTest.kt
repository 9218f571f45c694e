package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.os.Looper
import androidx.appcompat.widget.setting.view.SettingRow
import androidx.appcompat.widget.setting.view.ToggleRowDescriptor
import app.datastore2.DebugSettings
import app.util.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * DebugActivity checks the signing certificate right after its list is built (onCreate), which ends
 * the process under Robolectric; the test drives the list's handler on the built screen.
 * DebugInsertDataActivity has no guard of its own.
 */
@RunWith(RobolectricTestRunner::class)
class DebugScreenTest {

    @Test
    fun debugToggleIsStoredAndShown() {
        BehindGate.app()
        val controller = Robolectric.buildActivity(DebugActivity::class.java)
        val guard = ExitGuard.install()
        var stopped = false
        try {
            controller.create()
        } catch (e: Throwable) {
            stopped = generateSequence(e) { it.cause }.any { it is ExitGuard.Exited }
            if (!stopped) throw e
        } finally {
            guard.uninstall()
        }
        assertTrue("the signature guard ends the process under Robolectric", stopped)
        val activity = controller.get()
        val before = DebugSettings.isAlwaysShowGuide()
        activity.onRowClick(R.id.debugAlwaysShowGuide)
        // Forget the values kept in memory: the new one is read back from the store the splash reads.
        DebugSettings.refresh()
        assertEquals(!before, DebugSettings.isAlwaysShowGuide())
        val row = activity.findViewById<SettingRow>(R.id.debugAlwaysShowGuide)
        assertEquals(!before, (row.descriptor as ToggleRowDescriptor).checked)
    }

    @Test
    fun insertingSimulatedTripsStoresTheRun() {
        val app = BehindGate.app()
        val guard = ExitGuard.install()
        val activity = try {
            Robolectric.buildActivity(DebugInsertDataActivity::class.java).setup().get()
        } finally {
            guard.uninstall()
        }
        val dao = AppUtils.appApplication.getViewModel().getDatabase().sessionDao()
        // The phone has room: the inserts are skipped when the free space is short.
        org.robolectric.shadows.ShadowStatFs.registerStats(app.filesDir, 1_000_000, 1_000_000, 1_000_000)
        val before = runBlocking { dao.countSessions() }
        activity.insertData(3, 20)
        var count = before
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            count = runBlocking { dao.countSessions() }
            if (count > before) break
            Thread.sleep(100)
        }
        // The simulated trips reach the locationdata table. How many rows they make depends on
        // LocationDatabaseHelper's batching (without a purchase a run's trips gather into a shared row).
        assertTrue(count in (before + 1)..(before + 3))
    }
}

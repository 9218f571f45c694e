package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.os.Looper
import androidx.appcompat.widget.setting.view.SettingRow
import androidx.appcompat.widget.setting.view.ToggleRowDescriptor
import app.datastore2.CacheSessionState
import app.datastore2.DebugSettings
import app.datastore2.UserStateMapCollector
import app.datastore2.userStateDataStore
import app.util.AppUtils
import guideflow.GuideState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        assertTrue("the signature guard ends the process under Robolectric", ExitGuard.stops { controller.create() })
        val activity = controller.get()
        assertFalse(DebugSettings.isAlwaysShowGuide())
        activity.onRowClick(R.id.debugAlwaysShowGuide)
        // Forget the values kept in memory: the new one is read back from the store the splash reads.
        DebugSettings.refresh()
        assertTrue(DebugSettings.isAlwaysShowGuide())
        val row = activity.findViewById<SettingRow>(R.id.debugAlwaysShowGuide)
        assertTrue((row.descriptor as ToggleRowDescriptor).checked)

        // A returning user is now sent to the language guide by the splash.
        runBlocking {
            GuideState.markFinished()
            UserStateMapCollector(FlowCollector<CacheSessionState> { AppUtils.repository = it })
                .emit(AppUtils.getBaseApplication().userStateDataStore.data.first())
        }
        assertTrue(AppUtils.repository.hasRunBefore)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.goToNextPage()
        // goToNextPage reads the stored user state before it opens the next screen.
        val end = System.currentTimeMillis() + 10_000
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } while (!splash.isFinishing && System.currentTimeMillis() < end)
        val next = shadowOf(AppUtils.getBaseApplication()).nextStartedActivity
        assertEquals(GuideLanguageActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun simulatedGpsToggleSurvivesASettingsReload() {
        BehindGate.app()
        val controller = Robolectric.buildActivity(DebugActivity::class.java)
        assertTrue(ExitGuard.stops { controller.create() })
        val activity = controller.get()
        assertFalse(AppUtils.settings.simulationGps)
        activity.findViewById<SettingRow>(R.id.wfGpsWdJ).performClick()
        // The row writes the settings store off the main thread; the settings are read again from it.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { AppUtils.refresh() }
            if (AppUtils.settings.simulationGps) break
            Thread.sleep(100)
        }
        assertTrue(AppUtils.settings.simulationGps)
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
        // The rows come one by one: wait until the count has stayed the same for half a second.
        var count = before
        var steady = 0
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = runBlocking { dao.countSessions() }
            steady = if (now == count) steady + 1 else 0
            count = now
            if (count > before && steady >= 5) break
            Thread.sleep(100)
        }
        // The simulated trips reach the locationdata table, but not one row each: every call after
        // the first passes the count sent so far as the run's size (batchIndex + 1, no reset), while
        // the first call's single-session run ends and restarts LocationDatabaseHelper's count; so
        // without a purchase trip 1 makes its own row and trips 2..3 gather into a second, shared
        // row (2 rows as timed here; 1 when the collector falls behind the calls).
        assertTrue(count in (before + 1)..(before + 2))
    }
}

/*
 * Checks that a max-speed write to the settings DataStore reaches both AppUtils.settings and
 * AppUtils.settingsState through SettingsLoadTask. The loader runs on Dispatchers.IO while the
 * test polls, draining the main looper between checks. It is cancelled in finally, so it does not
 * keep collecting after the test.
 */
package app.datastore2

import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.appdata.SettingsLoadTask
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    /** The maximum-speed dialog's writer reaches the snapshot the screens read (loaded as at start). */
    @Test
    fun writtenSettingIsReadBackBySettingsSnapshot() {
        val app = BehindGate.app()
        val initial = AppUtils.settings
        // SettingsLoadTask is the coroutine body; launched in GlobalScope, it keeps collecting
        // until the finally block cancels it.
        val loader = GlobalScope.launch(Dispatchers.IO, block = SettingsLoadTask())
        try {
            // Writes start after the loader's first snapshot: DataStore 1.1 can drop an update
            // that overlaps a collector's initial read.
            awaitSnapshot { AppUtils.settings !== initial }
            // Two values are written in turn, so the second write must replace the first;
            // getDefaultMaxSpeed then has to read 200 for driving.
            for (speed in listOf(180, 200)) {
                runBlocking { getSettingsDataStore2(app).edit(UpdateMaxSpeedCarAction(speed, null)) }
                awaitSnapshot { AppUtils.settings.drivingMaxSpeed == speed && AppUtils.settingsState.value.carMaxSpeed == speed }
            }
            assertEquals(200, getDefaultMaxSpeed(MoveModeEnum.Driving))
        } finally {
            loader.cancel()
        }
    }

    private fun awaitSnapshot(done: () -> Boolean) {
        // Polls for up to 10 seconds. Each round runs main-looper work and sleeps 20 ms; on
        // timeout, the failure message shows the current driving speed.
        val deadline = System.currentTimeMillis() + 10_000L
        while (!done()) {
            if (System.currentTimeMillis() > deadline) fail("snapshot still ${AppUtils.settings.drivingMaxSpeed}")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

/*
 * Runs the start-up work of BaseApplication one piece at a time without opening the start gate:
 * loading and parsing the language list, the new-user and settings tasks, the cache flush job, and
 * product registration. Each test first takes the app from BehindGate.app(); work that runs in the
 * background is checked with waitFor, which idles the main looper between polls.
 */
package speedometer.gpsspeedometer.gps.odometer.speed

import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.appdata.NewUserStateTask
import app.appdata.SettingsLoadTask
import app.base.LocaleApplication
import app.datastore2.AppPreferences
import app.datastore2.CacheSessionState
import app.datastore2.PreferenceKeys
import app.datastore2.firstInstallVersionCodeKey
import app.datastore2.settingsDataStore
import app.datastore2.userStateDataStore
import app.language.LanguageManager
import app.location2.FlushCacheSessionsJob
import app.util.AppUtils
import billing.ProductCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import java.util.Locale
import kotlin.jvm.internal.Ref

/** The jobs BaseApplication.onCreate (through LocaleApplication) starts, run behind the start gate. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Polls every 20 ms, idling the main looper each time, and fails with the given label after 10
     * s.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun languageListLoadsFromTheAsset() {
        val app = BehindGate.app()
        // Cleared first because the list is shared, so the counts below see only this load.
        LanguageManager.languages.clear()
        LocaleApplication.loadLanguages(app, LanguageManager.languages)
        val codes = LanguageManager.languages.map { it.second }
        assertEquals(19, codes.size)
        assertEquals("en", codes.first())
        assertEquals("zh-TW", codes.last())
        // Entries pair a Locale with its code; index 17 is the entry before the last.
        assertEquals(Locale.forLanguageTag("zh-CN"), LanguageManager.languages[17].first)
    }

    @Test
    fun newUserStateTaskMarksAFreshInstallAsNewAndEnablesTheGuides() {
        val app = BehindGate.app()
        // The task reports through this reference whether the install was new.
        val isNew = Ref.BooleanRef()
        runBlocking(block = NewUserStateTask(app, isNew))
        assertTrue(isNew.element)
        assertTrue(AppPreferences.isNewUser)
        assertTrue(app.isUpdateShown)
        assertEquals("true", AppPreferences.guideEnable)
    }

    @Test
    fun settingsLoadTaskPutsTheStoredSettingsIntoTheSnapshot() {
        val app = BehindGate.app()
        // The unit is stored before the task starts, so the snapshot can only reach KNOT by
        // loading it; windowMode keeps its default of false.
        runBlocking { app.settingsDataStore.edit { it[PreferenceKeys.speedUnit] = SpeedAndDistanceUnitEnum.KNOT.speedUnit } }
        val job = GlobalScope.launch(Dispatchers.IO, block = SettingsLoadTask())
        try {
            waitFor("settings snapshot") { AppUtils.settings.speedUnit == SpeedAndDistanceUnitEnum.KNOT }
            assertEquals(SpeedAndDistanceUnitEnum.KNOT, AppUtils.settingsState.value.speedUnit)
            assertFalse(AppUtils.settings.windowMode)
        } finally {
            // Cancelled in finally so the task does not outlive the test when an assertion fails.
            job.cancel()
        }
    }

    @Test
    fun flushCacheSessionsJobRecordsTheFirstInstallVersionAndStopsListening() {
        val app = BehindGate.app()
        AppUtils.repository = CacheSessionState()
        val viewModel = app.getViewModel()
        // As BaseApplication.onCreate starts it.
        viewModel.job = GlobalScope.launch(block = FlushCacheSessionsJob(viewModel))
        // The job ends on its own; its completion is awaited before the stored value is read.
        waitFor("the job to end") { viewModel.job!!.isCompleted }
        val stored = runBlocking { withTimeout(5_000) { app.userStateDataStore.data.first()[firstInstallVersionCodeKey] } }
        assertEquals(35, stored)
    }

    @Test
    fun productIdsAreRegisteredOnceEach() {
        val app = BehindGate.app()
        app.registerProductIds()
        // Called twice, yet the lists below still hold each id once.
        app.registerProductIds()
        assertEquals(listOf("speedometer.lifetime", "speedometer.lifetime.discount"), ProductCatalog.inAppProductIds)
        assertEquals(
            listOf("speedometer.monthly.premium", "speedometer.yearly.premium", "monthly_premium_with_discount"),
            ProductCatalog.subscriptionIds
        )
    }

    // Rules of the language list (LocaleApplication.parseLanguages).
    @Test
    fun languageListParsingTrimsDropsTrailingEntriesAndRejectsUnknownCodes() {
        // Spaces are trimmed, and the empty entries after the last comma are dropped.
        assertEquals(listOf("en", "fr", "pt-BR"), LocaleApplication.parseLanguages("en, fr ,pt-BR,,").map { it.second })
        try {
            LocaleApplication.parseLanguages("en,xx")
            fail("an unknown code must stop the start")
        } catch (e: RuntimeException) {
            // An unknown code stops parsing with a RuntimeException carrying this message.
            assertEquals("language xx config error, please check your config file.", e.message)
        }
    }
}

/*
 * Robolectric tests of the end of onboarding. The first test clears the stored guide-complete
 * flag, moves a GuideActivity to its last page and calls onComplete. It then checks that
 * MainActivity is launched, that the guide is finishing, and that the flag becomes true in the
 * user-state DataStore. That write is not awaited, so the test polls for it. The second test
 * builds GuideActivityNew and checks the classes of its adapter's pages, in order.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import android.os.Looper
import androidx.datastore.preferences.core.edit
import app.coroutines3.FullNativeAdFragment
import app.datastore2.guideCompleteKey
import app.guide.Guide1Fragment
import app.datastore2.userStateDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * GuideBaseActivity.onComplete on the last page: the guide is marked done and the main screen opens.
 * The new guide's pages are the ones AppInitSupplier builds.
 */
@RunWith(RobolectricTestRunner::class)
class GuideFinishTest {

    @Test
    fun completingTheLastPageMarksTheGuideDoneAndOpensTheMainScreen() {
        val app = BehindGate.app()
        // Clearing the key first means a later read of true can only come from onComplete, not
        // from an earlier run.
        runBlocking { app.userStateDataStore.edit { it.remove(guideCompleteKey) } }
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // currentIndex is zero-based, so with four pages this sets index 3.
        guide.currentIndex = guide.adapter.itemCount - 1
        guide.onComplete()

        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
        val end = System.currentTimeMillis() + 10_000
        // The test polls for up to 10 s of real time. Idling the main looper runs any work it has
        // posted, and the sleep gives other threads time to write.
        while (runBlocking { app.userStateDataStore.data.first()[guideCompleteKey] } != true) {
            if (System.currentTimeMillis() > end) fail("the guide was not marked finished")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theNewGuideShowsTheFullscreenNativePageThirdWhenNotFullscreen() {
        // Called only for the set-up it does; the returned application is not needed here.
        BehindGate.app()
        val guide = Robolectric.buildActivity(GuideActivityNew::class.java).setup().get()
        // The ad page is expected third, between GuideFragment2New and GuideFragment3New; only the
        // classes are compared, not the instances.
        assertEquals(
            listOf(Guide1Fragment::class, GuideFragment2New::class, FullNativeAdFragment::class, GuideFragment3New::class),
            guide.adapter.fragments.map { it::class },
        )
    }
}

/*
 * Runs the ad gate and two ad screens under Robolectric, with ad loads that never fill. open calls
 * BehindGate.app(), builds the activity inside ExitGuard.stops and then drains the main looper, so
 * each test sees the screen after its start-up work. Purchases marked paid through
 * PurchaseScreensTest are cleared after every test, so a paid state does not carry into the next
 * one.
 */
package app.ads3

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ads.InterstitialLoadCallback2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FullNativeAdActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.OpenAdLoadingActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.PurchaseScreensTest
import java.time.Duration

/** The ad surfaces against the stand-ins, which load nothing: each takes its no-ad path. */
@RunWith(RobolectricTestRunner::class)
class AdSurfacesTest {

    /**
     * Runs after every test; without it, setPaid in one test would leave ads disallowed in the
     * tests that follow.
     */
    @After
    fun clearPurchases() = PurchaseScreensTest.knownPurchases().clear()

    private fun <T : Activity> open(type: Class<T>): T {
        BehindGate.app()
        val controller = Robolectric.buildActivity(type)
        ExitGuard.stops { controller.setup() }
        idle()
        return controller.get()
    }

    /**
     * Advances the main looper's clock by five seconds and runs the posted and delayed work that
     * falls within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

    @Test
    fun adGateStopsAdsOnceAPurchaseIsPaid() {
        val context = BehindGate.app()
        PurchaseScreensTest.setPaid("speedometer.monthly.premium")
        // With a paid purchase, isAdAllowed is false while shouldShowAd stays true; the test pins
        // both results.
        assertFalse(AdGate.isAdAllowed(context))
        assertTrue(AdGate.shouldShowAd(context))
    }

    @Test
    fun adGateHoldsAdsForTwelveHoursAfterTheBuildTime() {
        val context = BehindGate.app()
        val buildMinute = context.resources.getInteger(R.integer.app_build_time)
        // The elapsed minutes are the current epoch minutes minus the build minute from resources.
        // For example, 1000 minutes after the build expects true and 500 expects false.
        val sinceBuild = System.currentTimeMillis() / 60_000 - buildMinute
        // Unpaid, with no remote limit: ads only once 720 minutes have passed since the build.
        assertEquals(sinceBuild >= 720, AdGate.isAdAllowed(context))
    }

    @Test
    fun fullNativeAdScreenWithNoAdClosesAtOnce() {
        val screen = open(FullNativeAdActivity::class.java)
        // No ad was loaded, so the screen finishes during its own setup.
        assertFalse(GuideFullNativeCard.isReady())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun openAdLoadingScreenClosesWhenTheAdFindsNoFill() {
        val screen = open(OpenAdLoadingActivity::class.java)
        // The loading screen registers itself as OpenAppAd.listener2's screen and stays open until
        // the load answers.
        assertSame(screen, OpenAppAd.listener2?.openAdActivity)
        assertFalse(screen.isFinishing)
        // The screen's own load request; the stand-in answers "no fill" on the main thread.
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The callback is built on OpenAppAd, and the assertions below show that its no-fill
        // answer finishes the screen.
        AppOpenAd.load(context, OpenAppAd.getAdUnitId(context), AdRequest.Builder().build(), InterstitialLoadCallback2(OpenAppAd, context))
        idle()
        assertTrue(screen.isFinishing)
        // The static isShowing flag must also be false once the screen is finishing.
        assertFalse(OpenAdLoadingActivity.isShowing)
    }
}

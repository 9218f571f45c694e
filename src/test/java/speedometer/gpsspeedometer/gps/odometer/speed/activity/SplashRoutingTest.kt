package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import app.consent.ConsentHolder
import app.coroutines.AppHolder
import app.iap.WeakListenerList
import consent.ConsentInfoSuccessListener
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.datastore2.CacheSessionState
import app.datastore2.UserStateMapCollector
import app.datastore2.guideCompleteKey
import app.datastore2.userStateDataStore
import app.util.AppUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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

/** SplashActivity.goToNextPage: where the splash sends a first-run and a returning user. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    /** The user state as PreferenceObserverTask maps it from the user-state store. */
    private fun userState(): CacheSessionState = runBlocking {
        var state: CacheSessionState? = null
        UserStateMapCollector(FlowCollector<CacheSessionState> { state = it })
            .emit(AppUtils.getBaseApplication().userStateDataStore.data.first())
        state!!
    }

    /** A fresh install: the guide mark is not in the user-state store. */
    private fun freshInstall() = runBlocking {
        AppUtils.getBaseApplication().userStateDataStore.edit { it.remove(guideCompleteKey) }
    }

    /** The splash built as the launcher builds it; it stops on its USB gate dialog. */
    private fun nextFromSplash(intent: Intent = Intent()): Intent {
        val app = BehindGate.app()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        splash.goToNextPage()
        waitFinishing(splash)
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Gates open as on a phone (USB debugging off, a battery temperature); the integrity guard in the
     * splash's setup still stands. From the consent step's result on, the program's own joins (consent
     * listeners -> SplashStartupHandler -> SplashResumeAdWaiter -> no ad loaded) take a fresh install to
     * the language guide without the test calling goToNextPage. The stored state decides, not the
     * in-memory default of AppUtils.repository.
     */
    @Test
    fun splashGoesOnByItselfAfterTheConsentStep() {
        val app = BehindGate.app()
        // What LocaleApplication.onCreate sets first behind its process gate; the gates read it.
        AppHolder.application = app
        freshInstall()
        AppUtils.repository = CacheSessionState().apply { isLocationPermissionPending = true }
        Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, 0)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300))
        val controller = Robolectric.buildActivity(SplashActivity::class.java)
        ExitGuard.stops { controller.setup() }
        val splash = controller.get()
        if (!splash.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) controller.start().resume()

        assertTrue("the gates hold the splash", host.SplashHost.target === splash)
        ConsentInfoSuccessListener(ConsentHolder.getInstance(), app, WeakListenerList.instance).onConsentInfoUpdateSuccess()
        waitFinishing(splash)
        assertEquals(GuideLanguageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** goToNextPage reads the stored user state before it opens the next screen. */
    private fun waitFinishing(splash: SplashActivity) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (splash.isFinishing) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstRunGoesToTheLanguageGuide() {
        BehindGate.app()
        freshInstall()
        AppUtils.repository = userState()
        val next = nextFromSplash()
        assertEquals(GuideLanguageActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun returningUserGoesToTheMainScreenWithTheBridgePage() {
        BehindGate.app()
        runBlocking { GuideState.markFinished() }
        AppUtils.repository = userState()
        val next = nextFromSplash(Intent().putExtra("extra_bridge_action ", 2))
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("def_page", 0))
    }

    @Test
    fun remoteLayoutBChoosesTheSecondLanguageGuide() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        if (FirebaseApp.getApps(app).isEmpty()) {
            // What the merged manifest would declare for Firebase's component discovery.
            val discovery = ServiceInfo().apply {
                packageName = app.packageName
                name = "com.google.firebase.components.ComponentDiscoveryService"
                applicationInfo = app.applicationInfo
                metaData = Bundle().apply {
                    for (registrar in listOf(
                        "com.google.firebase.remoteconfig.RemoteConfigRegistrar",
                        "com.google.firebase.installations.FirebaseInstallationsRegistrar",
                        "com.google.firebase.abt.component.AbtRegistrar"
                    )) putString("com.google.firebase.components:$registrar", "com.google.firebase.components.ComponentRegistrar")
                }
            }
            shadowOf(app.packageManager).addOrUpdateService(discovery)
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build()
            )
        }
        remoteDefaults(mapOf("guide_language_layout" to "B"))
        try {
            BehindGate.app()
            freshInstall()
            AppUtils.repository = userState()
            val next = nextFromSplash()
            assertEquals(GuideLanguageActivityB::class.java.name, next.component!!.className)
        } finally {
            remoteDefaults(emptyMap())
        }
    }

    private fun remoteDefaults(values: Map<String, Any>) {
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(values)
        val end = System.currentTimeMillis() + 10_000
        while (!task.isComplete && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(task.isSuccessful)
    }

    // Rule of the first-run flag: the user-state store reads as a first run until the guide is marked finished.
    @Test
    fun firstRunFlagFollowsTheGuideCompleteMark() {
        BehindGate.app()
        freshInstall()
        assertFalse(userState().hasRunBefore)
        runBlocking { GuideState.markFinished() }
        assertTrue(userState().hasRunBefore)
    }
}

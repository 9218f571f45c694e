/*
 * Drives the text-to-speech install guide (TTSNotFoundActivity) through its steps under
 * Robolectric. openGuide sets the speech state that BaseApplication sets, starts the activity and
 * drains the looper. The tests then move the guide either by clicking views in the fragment shown
 * in R.id.ly_fragment, or by setting step and calling updateStep directly. installEngine registers
 * a Google TTS service with the shadow package manager, and its presence decides whether a step
 * sends the user to the store or to the phone's TTS settings. Each step's target is checked
 * through the intents started from the activity.
 */
package app.galvidex

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Looper
import android.speech.tts.TTSNotFoundActivity
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.fragment.app.Fragment
import app.tts.AppContextHolder
import app.tts.LanguageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.R
import java.time.Duration

/** The TTS install guide, opened on a phone with no speech engine. */
@RunWith(RobolectricTestRunner::class)
class TtsGuideTest {

    private fun openGuide(): TTSNotFoundActivity {
        val app = BehindGate.app()
        // What BaseApplication.onCreate sets for speech, right after its gate.
        AppContextHolder.application = app
        // The test voice step later reads its engine back from this same LanguageManager.
        LanguageManager.get(app).enabled = true
        val controller = Robolectric.buildActivity(TTSNotFoundActivity::class.java)
        ExitGuard.stops { controller.setup() }
        idle()
        return controller.get()
    }

    /**
     * Gives one second of main-looper time per call; the language-step test idles a further 600 ms
     * after its click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun shown(guide: TTSNotFoundActivity): Fragment? =
        guide.supportFragmentManager.findFragmentById(R.id.ly_fragment)

    private fun click(guide: TTSNotFoundActivity, id: Int) {
        // The !! fails the test at once when no fragment is shown, and idle afterwards lets the
        // click's transactions and started intents settle.
        shown(guide)!!.requireView().findViewById<View>(id).performClick()
        idle()
    }

    /** A speech engine package appears on the phone (its service answers the TTS service intent). */
    private fun installEngine(guide: TTSNotFoundActivity) {
        // A service answering INTENT_ACTION_TTS_SERVICE is how these tests make an engine appear
        // installed.
        val service = ComponentName("com.google.android.tts", "com.google.android.tts.service.GoogleTTSService")
        val pm = shadowOf(guide.packageManager)
        pm.addOrUpdateService(ServiceInfo().apply {
            packageName = service.packageName
            name = service.className
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = service.packageName }
        })
        pm.addIntentFilterForService(service, IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE))
    }

    private fun goTo(guide: TTSNotFoundActivity, step: TTSNotFoundActivity.Step) {
        // Sets the step field and then calls updateStep, skipping the clicks that would lead to
        // that step.
        guide.step = step
        guide.updateStep()
        idle()
    }

    @Test
    fun withNoEngineTheGuideOpensAndItsInstallStepSendsTheStoreIntent() {
        val guide = openGuide()
        assertTrue(shown(guide) is StepOneFragment)
        goTo(guide, TTSNotFoundActivity.Step.STEP1_WAITING)
        assertTrue(shown(guide) is ManualInstallFragment)
        // Drops the starts recorded so far, so the next started activity read below comes from
        // this click.
        shadowOf(guide.application).clearNextStartedActivities()
        click(guide, R.id.sitext)
        // Expects the Play Store app's page for the Google TTS engine, with the step left at
        // STEP1_WAITING.
        val store = shadowOf(guide).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.android.vending", store.`package`)
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.tts", store.dataString)
        assertEquals(TTSNotFoundActivity.Step.STEP1_WAITING, guide.step)
    }

    @Test
    fun withNoEngineTheLanguageStepSendsTheStoreIntentInstead() {
        val guide = openGuide()
        click(guide, R.id.next)                       // intro
        // Further main-looper time passes before the store start is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("com.android.vending", shadowOf(guide).nextStartedActivity.`package`)
        assertEquals(TTSNotFoundActivity.Step.STEP1_WAITING, guide.step)
        assertTrue(shown(guide) is ManualInstallFragment)
    }

    @Test
    fun eachStepMovesTheGuideOn() {
        val guide = openGuide()
        // With an engine present, the intro leads to the language step instead of the store.
        installEngine(guide)
        click(guide, R.id.next)                       // intro
        assertEquals(TTSNotFoundActivity.Step.STEP2, guide.step)
        assertTrue(shown(guide) is LanguageStepFragment)
        click(guide, R.id.next)                       // language settings
        // The language step opens the phone's TTS settings and then waits in STEP2_WAITING on the
        // data download page.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(guide).nextStartedActivity.action)
        assertEquals(TTSNotFoundActivity.Step.STEP2_WAITING, guide.step)
        assertTrue(shown(guide) is DataDownloadFragment)
        click(guide, R.id.datatext)                   // voice data download
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(guide).nextStartedActivity.action)

        // STEP1_COMPLETE is the state a waiting guide reaches once an engine is installed; from
        // there, the engine choice leads back to STEP2.
        goTo(guide, TTSNotFoundActivity.Step.STEP1_COMPLETE)
        assertTrue(shown(guide) is TtsChoiceFragment)
        click(guide, R.id.toptv)                      // engine choice
        assertEquals(TTSNotFoundActivity.Step.STEP2, guide.step)
        assertTrue(shown(guide) is LanguageStepFragment)
    }

    @Test
    fun theTestVoiceStepSpeaksTheSample() {
        val guide = openGuide()
        goTo(guide, TTSNotFoundActivity.Step.STEP2_COMPLETE)
        assertTrue(shown(guide) is TtsTestFragment)
        click(guide, R.id.test)
        // The engine the tap made reports that it has started (Robolectric's engine never calls back).
        val tts = LanguageManager.get(guide).tts!!
        // Firing onInit with SUCCESS lets the guide speak, after which lastSpokenText must hold
        // the R.string.test_text sample.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
        assertEquals(guide.getString(R.string.test_text), shadowOf(tts).lastSpokenText)
    }

    @Test
    fun anInstalledEngineMovesTheWaitingGuideOn() {
        val guide = openGuide()
        goTo(guide, TTSNotFoundActivity.Step.STEP1_WAITING)
        installEngine(guide)
        // With the engine now registered, this package-added broadcast moves the waiting guide to
        // STEP1_COMPLETE and the engine choice page.
        guide.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.tts")))
        idle()
        assertEquals(TTSNotFoundActivity.Step.STEP1_COMPLETE, guide.step)
        assertTrue(shown(guide) is TtsChoiceFragment)
    }
}

package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.ServiceInfo
import android.os.Looper
import android.speech.tts.TextToSpeech
import app.tts.AppContextHolder
import app.tts.LanguageManager
import app.tts.TtsPrefs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import tasks.ActivityTask
import tts.TTSManager

/** MainActivity's handling of the engine's voice-data check (request codes 1002/1003). */
@RunWith(RobolectricTestRunner::class)
class VoiceDataResultTest {

    /**
     * MainActivity's own setup does not finish under Robolectric yet (its layout lookups), so the
     * result goes to the attached screen, as Android hands a result to a recreated activity.
     */
    private fun mainBehindItsGuards(): MainActivity {
        val app = BehindGate.app()
        // What BaseApplication.onCreate sets for speech, right after its gate.
        AppContextHolder.application = app
        LanguageManager.get(app).enabled = true
        return Robolectric.buildActivity(MainActivity::class.java).get()
    }

    private fun deliver(main: MainActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        MainActivity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(main, requestCode, resultCode, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun voiceConfig() = JSONObject(TtsPrefs.getPreferences()!!.getString("voice_config", "{}")!!)

    @Test
    fun passedVoiceCheckStoresTheVoicesWithoutRepeats() {
        val main = mainBehindItsGuards()
        val voices = arrayListOf("en-US", "en-US", "de-DE", "en")
        deliver(main, 1003, TextToSpeech_CHECK_VOICE_DATA_PASS, Intent().putExtra("availableVoices", voices))
        val config = voiceConfig()
        assertEquals("success", config.getString("result"))
        assertEquals("[\"en-US\",\"de-DE\",\"en\"]", config.getString("data"))
    }

    /** The main screen, built through its signature guard, asks the engine for its voices once. */
    @Test
    fun mainScreenStartStartsTheVoiceCheckOnce() {
        val app = BehindGate.app()
        AppContextHolder.application = app
        // A new process: no voice-data check has passed yet.
        TTSManager.getInstance(app).reset()
        // A speech engine is installed: its service answers the TTS service intent.
        val engine = ComponentName("com.google.android.tts", "com.google.android.tts.service.GoogleTTSService")
        shadowOf(app.packageManager).addOrUpdateService(ServiceInfo().apply {
            packageName = engine.packageName
            name = engine.className
            applicationInfo = ApplicationInfo().apply { packageName = engine.packageName }
        })
        val filter = IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).apply { addCategory(Intent.CATEGORY_DEFAULT) }
        shadowOf(app.packageManager).addIntentFilterForService(engine, filter)
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        assertTrue(ExitGuard.stops { controller.create() })
        val main = controller.get()
        // What afterInit posts, past its guard, 2 s after the start.
        ActivityTask(main, 4).run()
        val check = shadowOf(main).nextStartedActivityForResult
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.action)
        assertEquals(1002, check.requestCode)
        // The engine speaks the device language: the check has passed, and a later start asks no more.
        deliver(main, 1002, TextToSpeech_CHECK_VOICE_DATA_PASS, Intent().putExtra("availableVoices", arrayListOf("en-US")))
        ActivityTask(main, 4).run()
        assertNull(shadowOf(main).nextStartedActivityForResult)
    }

    @Test
    fun failedVoiceCheckStoresFailed() {
        val main = mainBehindItsGuards()
        deliver(main, 1002, 0, null)
        assertEquals("failed", voiceConfig().getString("result"))
    }

    private companion object {
        const val TextToSpeech_CHECK_VOICE_DATA_PASS = 1
    }
}

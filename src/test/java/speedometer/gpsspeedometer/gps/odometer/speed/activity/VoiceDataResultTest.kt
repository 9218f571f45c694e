package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Intent
import android.os.Looper
import app.tts.AppContextHolder
import app.tts.LanguageManager
import app.tts.TtsPrefs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate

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

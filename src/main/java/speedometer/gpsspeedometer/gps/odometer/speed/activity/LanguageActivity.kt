/*
 * Lets the user pick an app language from the enabled list and then restarts the app in that
 * language. initListeners first compares a slice of the app signature with a fixed value, and only
 * then wires the back bar and the list. When the user picks a language other than the stored
 * index, the activity releases text-to-speech and applies the new index. It then finishes the
 * activities held in PendingQueue, starts SplashActivity and ends the process.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.app.Activity
import android.content.Intent
import android.os.Process
import app.coroutines3.OrientationLockActivity
import app.config.AppConfig
import guard.ActivityGuard
import app.prefs.LanguagePrefs as LanguageStore
import localization.LocaleContextWrapper
import app.security.SignatureChecker
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar
import speedometer.gpsspeedometer.gps.odometer.speed.view.LanguageListView
import app.queue.PendingQueue
import app.tts.LanguageManager
import app.tts.TtsInitializer
import java.util.LinkedList
import java.util.Locale
import kotlin.system.exitProcess

class LanguageActivity : OrientationLockActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    override fun initListeners() {
        ActivityGuard.register(this)

        // Compares the app signature with the expected value: either a random-length prefix or the whole value.
        try {
            // The slice is characters 1365 until 1396, which is 31 characters. A shorter signature
            // throws here and lands in the catch below, which also calls fail().
            val signature = SignatureChecker.getSignature(this).substring(1365, 1396)
            val actual = signature.toByteArray()
            val expected = "d3e917eebb99683105559154f63ae82".toByteArray()
            // On an even millisecond only a random prefix is compared. For 31 bytes, size/2 is 15,
            // so end is drawn from 0 to 14 and the loop checks indices 0..end, which is 1 to 15
            // bytes. On an odd millisecond all 31 bytes must match.
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureChecker.random.nextInt(0, actual.size / 2)
                var result = 0x8000000
                for (index in 0..end) {
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                }
                // result stays 0x8000000 when every checked byte matches, so the xor gives 0. A
                // mismatch sets 16, the xor is nonzero and fail() runs.
                if ((result xor 0x8000000) != 0) {
                    SignatureChecker.fail()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
        }

        commonAppBar = findViewById<CommonAppBar>(R.id.common_action_bar)!!
        languageListView = findViewById<LanguageListView>(R.id.language_list)!!

        commonAppBar.setOnAppBarClickListener(object : CommonAppBar.OnAppBarClickListener {
            override fun onAppBarClick() {
                getActivity().finish()
            }
        })

        languageListView.setOnItemClickListener(object : LanguageListView.LanguageSelectedListener {
            override fun onLanguageSelected(locale: Locale, index: Int) {
                // Picking the language that is already stored does nothing.
                if (index == LanguageStore.loadLanguageIndex(getActivity())) return

                // The speech engine is released and the language state reset before the new index
                // is applied.
                TtsInitializer.releaseTts(getActivity())
                LanguageManager.reset()
                LocaleContextWrapper.applyLanguage(getActivity(), index)

                // Finish every tracked activity before the app restarts.
                synchronized(PendingQueue::class.java) {
                    // The Activity entries are copied under the lock, so the finishing loop walks
                    // a snapshot rather than the shared queue.
                    val forKill = LinkedList<Activity>(PendingQueue.pending.filterIsInstance<Activity>())
                    if (forKill.isNotEmpty()) {
                        for (a in forKill) {
                            if (!a.isFinishing) a.finish()
                        }
                    }
                }
                val activity = getActivity()
                activity.startActivity(Intent(activity, SplashActivity::class.java))
                // The splash screen is requested before the process is killed, and exitProcess
                // follows as a second exit.
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
        })

        languageListView.setLanguages(AppConfig.Companion.languageEnabled, false)
    }

    lateinit var commonAppBar: CommonAppBar
    lateinit var languageListView: LanguageListView

    companion object {
        const val DEFAULT_FLAG2: Int = 0
    }
}

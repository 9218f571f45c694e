package tasks

import android.view.View
import app.datastore2.AppPreferences
import app.tts.TtsPrefs
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import tts.TTSManager

/**
 * Work posted for MainActivity; kind picks the work. Kind 2 (from onResume) brings the app bar up
 * to date: the alert bell and the premium button. Kind 4 lays the pages out again and starts the
 * first voice-data check.
 */
class ActivityTask(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val appBar = activity.appBarView ?: return
                appBar.notifyView?.setNotify(AppUtils.settings.speedAnimationAlertEnabled)
                appBar.hideTarget?.visibility =
                    if (AppPreferences.adsRemovedFlow.value) View.GONE else View.VISIBLE
            }
            // Kind 4 (posted 2 s after MainActivity starts): the pages lay out again once the
            // banner area has settled, and the chosen engine is asked for its voices (request
            // 1002; the answer comes to onActivityResult) unless a check passed in this process.
            4 -> {
                activity.refreshLayout()
                val tts = TTSManager.getInstance(activity)
                if (!tts.isVoiceDataChecked) tts.checkVoiceData(activity, TtsPrefs.getEngineName(), true, true)
            }
        }
    }
}

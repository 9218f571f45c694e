/*
 * Handles a view click by casting target according to kind and running one of three actions. Kind
 * 0 refreshes a Presenter. Kind 1 opens text-to-speech settings for a language step's activity and
 * moves that activity to the waiting step. Any other kind handles the allow button of a
 * notification intro dialog.
 */
package app.ui2

import android.speech.tts.TTSNotFoundActivity
import androidx.core.app.ActivityCompat
import app.iap.AppUtils
import app.galvidex.LanguageStepFragment
import app.tts.LanguageManager
import app.util.Analytics
import app.dialog.NotificationIntroDialog

class ClickDispatcher(val target: Any, val kind: Int) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> (target as Presenter).refresh()
            1 -> {
                // If the fragment has no activity, the click is ignored.
                val activity = (target as LanguageStepFragment).getTtsActivity() ?: return
                LanguageManager.openSettings(activity)
                activity.step = TTSNotFoundActivity.Step.STEP2_WAITING
                activity.updateStep()
            }
            else -> {
                val dialog = target as NotificationIntroDialog
                val ctx = dialog.host
                // From API 33 the notification permission is requested at runtime and the listener
                // gets false. Below 33 the listener gets true and the notification settings screen
                // opens instead.
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(ctx, arrayOf("android.permission.POST_NOTIFICATIONS"), 200)
                    dialog.stateListener?.invoke(false)
                } else {
                    dialog.stateListener?.invoke(true)
                    AppUtils.openNotificationSettings(ctx)
                }
                dialog.notified = true
                Analytics.logFirstTime("notifi_intro_allow_first")
                Analytics.logEvent("permission_process", "notifi_intro_allow")
                dialog.dismiss()
            }
        }
    }
}

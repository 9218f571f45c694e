/*
 * Sets a shared flag when the system closes dialogs because the user pressed Home or opened recent
 * apps. The flag is only ever set to true here, so the code that reads it has to clear it.
 */
package app.ads3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.AppLogger

object HomeKeyWatcher {
    /**
     * 是否按下 home键
     */
    @JvmField
    var homeKeyPressed: Boolean = false

    class HomeKeyReceiver : BroadcastReceiver() {
        val REASON_STR = "reason"
        val HOMEKEY_STR = "homekey"

        val RECENTAPPS_STR = "recentapps"

        override fun onReceive(
            context: Context,
            intent: Intent?
        ) {
            val reason: String? = intent?.getStringExtra(REASON_STR)
            val action = intent?.action
            // Other actions, a null intent, a missing reason, or any reason besides the two
            // matched below leave the flag untouched.
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && reason != null) {
                AppLogger.tag("broad")
                AppLogger.debug("HomeWatcher  InnerReceiver onReceive action:$action,reason:$reason")
                when (reason) {
                    HOMEKEY_STR -> {
                        // 短按Home键
                        homeKeyPressed = true
                        return
                    }
                    RECENTAPPS_STR -> {
                        // 长按Home键或者activity切换键
                        homeKeyPressed = true
                        return
                    }
                }
            }
        }

    }
}

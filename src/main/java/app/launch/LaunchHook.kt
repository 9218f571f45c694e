package app.launch

import android.app.Activity
import app.security.IntegrityChecker

/**
 * Guard hook of the notification re-entry screen, run after its signature check.
 */
object LaunchHook {

    /**
     * Ends the process when the app's signing certificate cannot be read (no certificate, a
     * proxied package manager or a tampered application class), as the slice checks beside it do.
     */
    @JvmStatic
    fun attach(activity: Activity) {
        if (IntegrityChecker.readSignature(activity).isEmpty()) {
            IntegrityChecker.haltProcess()
        }
    }
}

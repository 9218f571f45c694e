package windowguard

import android.app.Activity
import app.security.IntegrityChecker

/**
 * Guard hook of the floating-window switch in the settings, run after OverlayGuard.
 */
object WindowGuard {

    /**
     * Ends the process when the app's signing certificate cannot be read (no certificate, a
     * proxied package manager or a tampered application class), as the slice checks beside it do.
     */
    @JvmStatic
    fun prepare(activity: Activity) {
        if (IntegrityChecker.readSignature(activity).isEmpty()) {
            IntegrityChecker.haltProcess()
        }
    }
}

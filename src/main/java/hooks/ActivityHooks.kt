package hooks

import android.app.Activity
import app.security.IntegrityChecker

/**
 * Guard hook run when a guarded screen (the HUD mirror) is created.
 */
object ActivityHooks {

    /**
     * Ends the process when the app's signing certificate cannot be read (no certificate, a
     * proxied package manager or a tampered application class), as the slice checks beside it do.
     */
    @JvmStatic
    fun onActivityCreated(activity: Activity) {
        if (IntegrityChecker.readSignature(activity).isEmpty()) {
            IntegrityChecker.haltProcess()
        }
    }
}

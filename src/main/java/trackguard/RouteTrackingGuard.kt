package trackguard

import android.app.Activity
import app.security.IntegrityChecker

/**
 * Guard hook of the route-tracking switch in the settings, run before its signature check.
 */
object RouteTrackingGuard {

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

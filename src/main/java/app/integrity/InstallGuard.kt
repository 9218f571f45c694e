package app.integrity

import android.content.Context
import app.security.IntegrityChecker

/**
 * Guard hook of the rate dialog, run after its signature check.
 */
object InstallGuard {

    /**
     * Ends the process when the app's signing certificate cannot be read (no certificate, a
     * proxied package manager or a tampered application class), as the slice checks beside it do.
     */
    @JvmStatic
    fun check(context: Context) {
        if (IntegrityChecker.readSignature(context).isEmpty()) {
            IntegrityChecker.haltProcess()
        }
    }
}

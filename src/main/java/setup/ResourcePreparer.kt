package setup

import android.content.Context
import app.security.IntegrityChecker

/**
 * Guard hook of the trip reset button, run after its signature check and before the reset.
 */
object ResourcePreparer {

    /**
     * Ends the process when the app's signing certificate cannot be read (no certificate, a
     * proxied package manager or a tampered application class), as the slice checks beside it do.
     */
    @JvmStatic
    fun prepare(context: Context) {
        if (IntegrityChecker.readSignature(context).isEmpty()) {
            IntegrityChecker.haltProcess()
        }
    }
}

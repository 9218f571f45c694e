package app.guide

import android.app.Activity
import app.security.IntegrityChecker

/**
 * Guard hook of the onboarding language screen, run before its signature check.
 */
object GuideHook {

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

package guard

import android.app.Activity
import app.security.IntegrityChecker

/**
 * Guard of a screen: ends the process when the app's signing certificate cannot be read (no
 * certificate, a proxied package manager or a tampered application class).
 */
object ActivityGuard {

    /** Runs the guard for activity as it starts its listeners. */
    @JvmStatic
    fun register(activity: Activity) {
        if (IntegrityChecker.readSignature(activity).isEmpty()) {
            IntegrityChecker.haltProcess()
        }
    }

    /**
     * Runs the guard, then tells whether activity can still take window changes: false once it is
     * finishing or destroyed (callers come back to it after a delay).
     */
    @JvmStatic
    fun check(activity: Activity): Boolean {
        register(activity)
        return !activity.isFinishing && !activity.isDestroyed
    }
}

package app.integrity

import android.content.Context
import app.random.XorWowRandom
import app.security.IntegrityChecker

/**
 * Signing-certificate guard: the callers compare a slice of the signature with the value the
 * release key gives, and fail() ends the process when it differs or cannot be read.
 */
object IntegrityCheck {

    /**
     * The app's signing certificate as a char string; empty when it cannot be read or the package
     * manager or the application class has been tampered with.
     */
    @JvmStatic
    fun getSignature(context: Context): String = IntegrityChecker.readSignature(context)

    /** The shared generator that picks how long a prefix a slice check compares. */
    @JvmStatic
    val random: XorWowRandom
        get() = IntegrityChecker.launchTime

    /** A check did not match: the process ends here. */
    @JvmStatic
    fun fail() {
        IntegrityChecker.haltProcess()
    }

    /**
     * Ends the process when the signing certificate cannot be read at all (no certificate, a
     * proxied package manager or a tampered application class).
     */
    @JvmStatic
    fun verify(context: Context) {
        if (IntegrityChecker.readSignature(context).isEmpty()) {
            fail()
        }
    }
}

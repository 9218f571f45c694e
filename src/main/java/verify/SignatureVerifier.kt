package verify

import android.content.Context
import app.random.XorWowRandom
import app.security.IntegrityChecker

/**
 * Signing-certificate guard: the callers compare a slice of the signature with the value the
 * release key gives, and fail() ends the process when it differs or cannot be read.
 */
object SignatureVerifier {

    /**
     * The app's signing certificate as a char string; empty when it cannot be read or the package
     * manager or the application class has been tampered with.
     */
    @JvmStatic
    fun getSignature(context: Context): String = IntegrityChecker.readSignature(context)

    /** Same as getSignature. */
    @JvmStatic
    fun getAppSignature(context: Context): String = IntegrityChecker.readSignature(context)

    /** Same as getSignature. */
    @JvmStatic
    fun getSignatureHex(context: Context): String = IntegrityChecker.readSignature(context)

    /** The shared generator that picks how long a prefix a slice check compares. */
    @JvmStatic
    val random: XorWowRandom
        get() = IntegrityChecker.launchTime

    /** A check did not match: the process ends here. */
    @JvmStatic
    fun fail() {
        IntegrityChecker.haltProcess()
    }

    /** Same as fail. */
    @JvmStatic
    fun abort() {
        IntegrityChecker.haltProcess()
    }

    /** Same as fail. */
    @JvmStatic
    fun onVerifyFailed() {
        IntegrityChecker.haltProcess()
    }
}

package speedometer.gpsspeedometer.gps.odometer.speed

import java.security.Permission

/**
 * Turns System.exit into an exception inside the test JVM, so a test can see that a guard ended the
 * process instead of the whole test run dying. The guard itself still runs and still stops its screen.
 */
@Suppress("DEPRECATION", "removal")
class ExitGuard private constructor(private val previous: SecurityManager?) : SecurityManager() {
    class Exited(val status: Int) : SecurityException("System.exit($status)")

    override fun checkExit(status: Int) = throw Exited(status)
    override fun checkPermission(perm: Permission) {}
    override fun checkPermission(perm: Permission, context: Any?) {}

    fun uninstall() = System.setSecurityManager(previous)

    companion object {
        fun install(): ExitGuard = ExitGuard(System.getSecurityManager()).also { System.setSecurityManager(it) }

        /**
         * Runs [block] with the guard installed: true when a guard ended it (an [Exited], or the app's
         * SystemExit, anywhere in the cause chain), false when it ran through; anything else is thrown on.
         */
        fun stops(block: () -> Unit): Boolean {
            val guard = install()
            try {
                block()
                return false
            } catch (e: Throwable) {
                if (generateSequence(e) { it.cause }.none { it is Exited || it.javaClass.simpleName == "SystemExit" }) throw e
                return true
            } finally {
                guard.uninstall()
            }
        }
    }
}

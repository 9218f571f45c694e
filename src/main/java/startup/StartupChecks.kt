package startup

import app.security.IntegrityChecker

/**
 * Start-up part of the integrity guards, run from Application.onCreate. The signature checks run
 * later, on the screens, with a context; here the guards' shared generator is created, so that it
 * is seeded from the launch time rather than from the time of the first check.
 */
object StartupChecks {

    @JvmStatic
    fun run() {
        IntegrityChecker.launchTime
    }
}

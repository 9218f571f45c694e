package app.upgrade

import android.app.Activity
import app.coroutines3.SideUpgradeChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Works out off the main thread whether the latest version code is newer than the installed
 * app (the side update) and reports the result to the checker.
 */
class UpgradeCheckCoroutine(
    private val checker: SideUpgradeChecker,
    private val activity: Activity
) {
    suspend fun run() {
        val helper = checker.helper
        val hasUpgrade = withContext(Dispatchers.IO) {
            helper.useSideUpdate()
        }
        checker.onCheckUpgradeFinished(hasUpgrade)
    }
}

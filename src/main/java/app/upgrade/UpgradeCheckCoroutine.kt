package app.upgrade

import android.app.Activity
import app.coroutines3.SideUpgradeChecker
import app.remote.RemoteUpgradeQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Queries the remote upgrade state for the latest version code off the main thread
 * and reports the result to the checker.
 */
class UpgradeCheckCoroutine(
    private val checker: SideUpgradeChecker,
    private val activity: Activity
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val version = checker.helper.getLatestVersionCode().toString()
        val hasUpgrade = withContext(Dispatchers.IO, RemoteUpgradeQuery(activity, version))
        checker.onUpgradeChecked(hasUpgrade)
    }
}

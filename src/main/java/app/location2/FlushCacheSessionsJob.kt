/*
 * Reads cached session data from a preferences DataStore and hands it to the database helper.
 * invoke collects the store's data flow, with read errors routed to ReadSessionErrorHandler,
 * through CacheSessionMapCollector into CacheSessionCollector, which forwards each holder to
 * handleCacheChange. That method settles the first-install version code, inserts the cached
 * session when allowed, then cancels helper.job.
 */
package app.location2

import androidx.datastore.preferences.core.edit
import app.datastore2.CacheSessionHolder
import app.datastore2.CacheSessionMapCollector
import app.datastore2.ReadSessionErrorHandler
import app.datastore2.UpdateFirstInstallVersionCode
import app.datastore2.cacheSessionPreferencesStore
import app.datastore2.userStateDataStore2
import app.location.LocationSessionState
import app.logging.Logger
import app.preferences.getPreferences
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class FlushCacheSessionsJob(private val helper: LocationDatabaseHelper) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        //监听缓存的sessionData
        val application = AppUtils.getBaseApplication()
        application.cacheSessionPreferencesStore.data.catch(ReadSessionErrorHandler(3, null)).collect(CacheSessionMapCollector(CacheSessionCollector(this@FlushCacheSessionsJob)))
    }

    /**
     * Adapter that lets the mapped flow reach the outer job's private handler.
     */
    private class CacheSessionCollector(private val instance: FlushCacheSessionsJob) : FlowCollector<CacheSessionHolder> {

        override suspend fun emit(value: CacheSessionHolder) {
            instance.handleCacheChange(value)
        }
    }

    private suspend fun handleCacheChange(cacheSession: CacheSessionHolder) {
        Logger.tag("TAG")
        Logger.d("LocationDatabaseHelper flushCacheSessions 监听缓存变化")
        // A stored value of zero or below falls back to the SP key, then to 35 when that is
        // missing too; e.g. repository 0 and SP 0 give 35, which is written to userStateDataStore2
        // so later reads take the else branch.
        val firstInstallVersionCode = AppUtils.repository.firstInstallVersionCode.let {
            if (it <= 0) {
                (AppUtils.getBaseApplication().getPreferences().getInt("app_version_code", 0).takeIf { it > 0 }
                    ?: 35).also { newValue ->
                    AppUtils.getBaseApplication().userStateDataStore2.edit(UpdateFirstInstallVersionCode(newValue, null))
                }
            } else {
                it
            }
        }//没有记录时从SP获取，SP也没有则取35，并写回
        val activeIndex = LocationSessionState.activeIndexFlow.value
        // No insert while the active index is 1 or 3, or when the holder has no session data; the
        // cancel below runs either way.
        if (activeIndex != 1 && activeIndex != 3) {
            cacheSession.sessionData?.let {
                helper.insertSession(it, firstInstallVersionCode)
            }
        }
        // Cancel errors are only logged, so they never leave emit.
        try {
            helper.job?.cancel()
            Logger.tag("TAG")
            Logger.d("LocationDatabaseHelper cancelCacheSessionListener 取消缓存任务监听")
        } catch (e: Exception) {
            Logger.tag("TAG")
            Logger.d("LocationDatabaseHelper cancelCacheSessionListener $e")
        }
    }

}

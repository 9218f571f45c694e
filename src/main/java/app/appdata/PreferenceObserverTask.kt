/*
 * Keeps the in-memory user state in step with the user state data store. Read errors go to
 * ReadUserStateErrorHandler, and UserStateMapCollector turns each emission into a
 * CacheSessionState. Each state is stored through AppUtils.setRepository before an update action
 * starts.
 */
package app.appdata

import kotlinx.coroutines.CoroutineScope
import app.datastore2.CacheSessionState
import app.datastore2.ReadUserStateErrorHandler
import app.datastore2.UserStateMapCollector
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

/**
 * PreferenceObserverTask
 *
 * 偏好观察
 */
class PreferenceObserverTask(private val application: BaseApplication) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store= app.datastore2.getUserStateDataStore2(application = AppUtils.getBaseApplication())
        val mapFlow = store.data.catch(ReadUserStateErrorHandler())
        mapFlow.collect(
            UserStateMapCollector(object : FlowCollector<CacheSessionState> {
                override suspend fun emit(value: CacheSessionState) {
                    AppUtils.setRepository(value)
                    // Launching in GlobalScope means the IO work is not cancelled with the
                    // collecting scope and does not hold up the next emission.
                    GlobalScope.launch(Dispatchers.IO) { UpdateUseAppDataAction() }
                }

            })
        )

    }


}

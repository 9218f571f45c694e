/*
 * Loads settings and keeps them current. After saving a false boolean preference, it collects the
 * settings data store, and ReadSettingsRecoveryContinuation handles read errors.
 * SettingsMapCollector hands each SettingsState to the collector below, which stores it in two
 * places and refreshes the widgets.
 */
package app.appdata

import kotlinx.coroutines.CoroutineScope
import app.datastore2.ReadSettingsRecoveryContinuation
import app.datastore2.SettingsMapCollector
import app.datastore2.SettingsState
import app.datastore2.saveBooleanPreference
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import meldebex.MeldeBexUtils

/**
 * SettingsLoadTask
 *
 * 加载设置
 */
class SettingsLoadTask : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        saveBooleanPreference(false)
        val store = app.datastore2.getSettingsDataStore2(AppUtils.getBaseApplication())
        val dataFlow = store.data
        val dataFlowExceptionHandle = ReadSettingsRecoveryContinuation()
        val exceptionHandleiingWithCustomDefault = dataFlow.catch(dataFlowExceptionHandle)
        val settingsSaveWarpper = FlowCollector<SettingsState>{
            input: SettingsState ->

            AppUtils.setSettings(input)
            AppUtils.getSettingsState().value = input
            // Widget refresh runs on the main thread; the collector suspends until it finishes, so
            // the next settings state waits for it.
            withContext(Dispatchers.Main){
                MeldeBexUtils.refreshAllWidgets()
            }
        }
        val flowCollecter = SettingsMapCollector(settingsSaveWarpper)
        // collect suspends for as long as the data store flow stays active.
        exceptionHandleiingWithCustomDefault.collect(flowCollecter)
    }

}

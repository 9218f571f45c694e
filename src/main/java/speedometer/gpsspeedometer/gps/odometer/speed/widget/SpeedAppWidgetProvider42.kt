/*
 * Does the same job for the large widget. onEnabled and onDisabled store true or false through
 * Update42WidgetAction in the settings DataStore, launched on Dispatchers.IO in GlobalScope so the
 * edit is not tied to the receiver's lifetime. The base application, not the callback context,
 * opens the store.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.widget

import kotlinx.coroutines.Dispatchers
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import androidx.datastore.preferences.core.edit
import app.coroutines2.CoroutineBridge
import app.datastore2.Update42WidgetAction
import app.datastore2.getSettingsDataStore2
import kotlinx.coroutines.GlobalScope
import app.location.LocationSessionState
import meldebex.MeldeBexUtils
import app.util.AppUtils

class SpeedAppWidgetProvider42 : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        CoroutineBridge.launchCoroutine(GlobalScope, Dispatchers.IO) {
            getSettingsDataStore2(AppUtils.getBaseApplication()).edit(Update42WidgetAction(false))
        }
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        CoroutineBridge.launchCoroutine(GlobalScope, Dispatchers.IO) {
            getSettingsDataStore2(AppUtils.getBaseApplication()).edit(Update42WidgetAction(true))
        }
    }

    /**
     * appWidgetIds is ignored; updateLargeWidget receives only the context and the current trip.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        MeldeBexUtils.updateLargeWidget(context, LocationSessionState.currentTrip)
    }
}

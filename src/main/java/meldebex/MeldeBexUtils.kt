package meldebex

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.coroutines.AppHolder
import speedometer.gpsspeedometer.gps.odometer.speed.widget.SpeedAppWidgetProvider22
import speedometer.gpsspeedometer.gps.odometer.speed.widget.SpeedAppWidgetProvider42

/**
 * Home-screen widget refreshes. Each refresh asks every speed-widget provider that has widgets on
 * the home screen to redraw them: it sends the provider APPWIDGET_UPDATE with the ids of its
 * widgets, and the provider's onUpdate draws them from the current trip. Providers with no widget
 * placed are skipped.
 *
 * The drawing itself (updateSmallWidget / updateLargeWidget, the RemoteViews of the 2x2 and 4x2
 * widgets) is not here: the widget layouts are not known.
 */
object MeldeBexUtils {

    private val providers: List<Class<out AppWidgetProvider>> = listOf(
        SpeedAppWidgetProvider22::class.java,
        SpeedAppWidgetProvider42::class.java
    )

    /** After a configuration change (language, orientation, night mode): redraw every widget. */
    @JvmStatic
    fun initialize() {
        updateWidgets()
    }

    /** After the settings were loaded or changed: redraw every widget. */
    @JvmStatic
    fun refreshAllWidgets() {
        updateWidgets()
    }

    /** On every tick of the trip clock: redraw every widget. */
    @JvmStatic
    fun updateWidgets() {
        val context = AppHolder.app ?: return
        for (provider in providers) {
            requestUpdate(context, provider)
        }
    }

    private fun requestUpdate(context: Context, provider: Class<out AppWidgetProvider>) {
        try {
            val manager = AppWidgetManager.getInstance(context) ?: return
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            if (ids == null || ids.isEmpty()) return
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(context, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

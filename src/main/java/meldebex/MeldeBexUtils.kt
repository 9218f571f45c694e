package meldebex

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.app.PendingIntent
import android.widget.RemoteViews
import app.location3.SpeedFormatter
import app.location3.SpeedUnitUtils
import app.map.LocationSessionData
import app.util.AppUtils
import java.util.Locale
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.EmptyActivity
import app.coroutines.AppHolder
import speedometer.gpsspeedometer.gps.odometer.speed.widget.SpeedAppWidgetProvider22
import speedometer.gpsspeedometer.gps.odometer.speed.widget.SpeedAppWidgetProvider42

/**
 * Home-screen widget refreshes. Each refresh asks every speed-widget provider that has widgets on
 * the home screen to redraw them: it sends the provider APPWIDGET_UPDATE with the ids of its
 * widgets, and the provider's onUpdate draws them from the current trip. Providers with no widget
 * placed are skipped.
 *
 * The drawing (updateSmallWidget / updateLargeWidget) puts the current trip's speed and distance,
 * in the chosen unit, into the RemoteViews of the 2x2 (layout_widget_22) and 4x2 (layout_widget_42)
 * widgets; with no trip both read 0. A tap on a widget opens the app the way the trip notification
 * does (EmptyActivity).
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

    /** Redraws every 2x2 widget with the speed and distance of [trip] (0 when there is none). */
    @JvmStatic
    fun updateSmallWidget(context: Context, trip: LocationSessionData?) {
        val views = RemoteViews(context.packageName, R.layout.layout_widget_22)
        fillViews(context, views, trip)
        pushViews(context, SpeedAppWidgetProvider22::class.java, views)
    }

    /** Redraws every 4x2 widget with the speed and distance of [trip] (0 when there is none). */
    @JvmStatic
    fun updateLargeWidget(context: Context, trip: LocationSessionData?) {
        val views = RemoteViews(context.packageName, R.layout.layout_widget_42)
        fillViews(context, views, trip)
        pushViews(context, SpeedAppWidgetProvider42::class.java, views)
    }

    private fun fillViews(context: Context, views: RemoteViews, trip: LocationSessionData?) {
        val unit = AppUtils.settings.speedUnit
        // Speed is kept in m/s and distance in metres; both are shown in the chosen unit.
        val speed = SpeedUnitUtils.formatSpeed(unit, trip?.currentSpeed ?: 0f)
        val distance = String.format(Locale.ENGLISH, "%.2f", SpeedFormatter.formatSpeed(unit, trip?.distance ?: 0f))
        views.setTextViewText(R.id.widget_speed, speed)
        views.setTextViewText(R.id.widget_speed_unit, unit.speedUnit)
        views.setTextViewText(R.id.widget_distance, distance)
        views.setTextViewText(R.id.widget_distance_unit, unit.distanceUnit)
        val intent = Intent(context, EmptyActivity::class.java)
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val open = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(R.id.widget_root, open)
    }

    private fun pushViews(context: Context, provider: Class<out AppWidgetProvider>, views: RemoteViews) {
        try {
            val manager = AppWidgetManager.getInstance(context) ?: return
            // By the ids of the placed widgets of this provider (same as updating by its component).
            manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(context, provider)), views)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

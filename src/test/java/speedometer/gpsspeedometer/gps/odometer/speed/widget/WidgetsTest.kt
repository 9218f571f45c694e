/*
 * Places a SpeedAppWidgetProvider22 widget through Robolectric's AppWidgetManager shadow. The
 * shadow runs the provider's update, and the test checks that the rendered speed, unit and
 * distance come from the current trip in km/h.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.widget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import app.datastore2.SettingsState
import app.location.LocationSessionState
import app.map.LocationSessionData
import app.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    @Test
    fun widgetUpdateRendersCurrentSpeedAndDistance() {
        val app = BehindGate.app()
        // The unit is set before the widget is created because the update reads it while
        // rendering.
        AppUtils.settings = SettingsState(speedUnit = SpeedAndDistanceUnitEnum.KMH)
        // 25 m/s and 12.5 km into the current trip
        LocationSessionState.currentTrip = LocationSessionData().apply { distance = 12_500f; currentSpeed = 25f }
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // Android places the widget and calls the provider's onUpdate.
        val id = manager.createWidget(SpeedAppWidgetProvider22::class.java, R.layout.layout_widget_22)
        val view = manager.getViewFor(id)
        // 25 m/s × 3.6 = 90 km/h, shown without decimals.
        assertEquals("90", view.findViewById<TextView>(R.id.widget_speed).text.toString())
        assertEquals("km/h", view.findViewById<TextView>(R.id.widget_speed_unit).text.toString())
        // 12 500 m ÷ 1000 = 12.5 km, shown with two decimals.
        assertEquals("12.50", view.findViewById<TextView>(R.id.widget_distance).text.toString())
    }
}

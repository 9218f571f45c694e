/*
 * A text view that shows a distance or speed value converted by SpeedFormatter.formatSpeed for the
 * given unit. An exact zero prints as "0" instead of "0.0", and other values use Float.toString,
 * so 12.5 shows as 12.5.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.location3.SpeedFormatter
import app.ui2.SpeedDisplay
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

class DistanceDigitalView2(
    context: Context, attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0), SpeedDisplay {

    override fun setSpeed(unit: SpeedAndDistanceUnitEnum, speed: Float) {
        val convertedSpeed = SpeedFormatter.formatSpeed(unit, speed)
        text = if (convertedSpeed == 0f) "0" else convertedSpeed.toString()
    }
}

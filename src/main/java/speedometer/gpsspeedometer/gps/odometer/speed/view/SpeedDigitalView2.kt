/*
 * Text view that shows a speed as a whole number in the chosen unit and recolours itself on clear.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.iap.IconResources
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import app.ui2.DistanceDisplay
import kotlin.math.roundToInt

public class SpeedDigitalView2(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0), DistanceDisplay {
    override fun setDistance(
        unit: SpeedAndDistanceUnitEnum,
        speed: Float
    ) {
        // The input is scaled by 3.6 for KMH, then divided by 1.852 for KNOT or multiplied by 0.62
        // for MPH, so 10 gives 36, 19 or 22. A NaN input makes roundToInt throw, and the catch
        // yields 0.
        val convertedSpeed: Int = try {
            when (unit) {
                SpeedAndDistanceUnitEnum.KNOT -> (speed * 3.6f / 1.852f).roundToInt()
                SpeedAndDistanceUnitEnum.MPH -> (speed * 3.6f * 0.62f).roundToInt()
                SpeedAndDistanceUnitEnum.KMH -> (speed * 3.6f).roundToInt()
            }
        } catch (e: Exception) {
            0
        }
        text = convertedSpeed.toString()
    }

    override fun clear() {
        setTextColor(getResources().getColor(IconResources.getCurrentIcon(), null))
    }
}

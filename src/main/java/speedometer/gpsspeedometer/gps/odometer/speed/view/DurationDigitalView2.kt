/*
 * A text view that formats an elapsed count, treated as seconds, as HH:MM:SS. Hours are capped at
 * 99, so 3725 gives 01:02:05, and 400000 gives 99:06:40 because minutes and seconds are still
 * taken from the full value.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui2.TimeListener
import kotlin.math.min

class DurationDigitalView2(
    context: Context, attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0),
    TimeListener {
    override fun notifyTimeText(time: Long) {
        val hours = min((time / 3600).toInt(), 99)
        val second = (time % 60).toInt()
        val minute = ((time % 3600) / 60).toInt()
        text = String.format(
            "%02d:%02d:%02d", hours, minute, second
        )
    }
}

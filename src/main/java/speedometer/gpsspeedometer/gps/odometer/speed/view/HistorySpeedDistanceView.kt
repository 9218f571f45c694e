package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.history.HistoryRecord
import app.iap.AppUtils
import app.location3.SpeedFormatter
import app.location3.SpeedUnitUtils
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import java.util.Locale

/**
 * The statistics of one trip on the details screen: distance, duration, average and maximum
 * speed in the chosen unit, and the date with start and end clock time.
 */
class HistorySpeedDistanceView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val distanceView: TextView
    val durationView: TextView
    val avgSpeedView: TextView
    val maxSpeedView: TextView
    val timeView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.history_speed_distance_view, this)
        distanceView = findViewById<TextView>(R.id.history_stat_distance)
        durationView = findViewById<TextView>(R.id.history_stat_duration)
        avgSpeedView = findViewById<TextView>(R.id.history_stat_avg_speed)
        maxSpeedView = findViewById<TextView>(R.id.history_stat_max_speed)
        timeView = findViewById<TextView>(R.id.history_stat_time)
    }

    /** Shows the record in unit; distance is stored in metres, speeds in m/s, duration in seconds. */
    fun setData(unit: SpeedAndDistanceUnitEnum, record: HistoryRecord) {
        distanceView.text = String.format(
            Locale.ENGLISH, "%.2f %s", SpeedFormatter.formatSpeed(unit, record.distance), unit.distanceUnit
        )
        durationView.text = AppUtils.formatDuration(record.duration)
        avgSpeedView.text = String.format("%s %s", SpeedUnitUtils.formatSpeed(unit, record.avgSpeed), unit.speedUnit)
        maxSpeedView.text = String.format("%s %s", SpeedUnitUtils.formatSpeed(unit, record.maxSpeed), unit.speedUnit)
        val date = record.dateLabel.orEmpty()
        val start = record.clockStartTime.orEmpty()
        val end = record.clockEndTime.orEmpty()
        timeView.text = if (start.isEmpty() && end.isEmpty()) date else "$date $start - $end".trim()
    }
}

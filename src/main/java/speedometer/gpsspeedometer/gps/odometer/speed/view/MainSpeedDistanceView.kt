/*
 * Inflates the home speed panel and binds its gauge, compass, labels and value texts to public
 * fields for other code to update. Taps on the speed, distance and time icons are forwarded to an
 * ItemClickListener. Line spacing of the three value texts is reduced by the dp_13 dimension.
 * SpeedTextSizeUpdater is given this view through AppUtils.tryRun as the last step of init, after
 * every field has been assigned.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import extensions.setOnClickDebounced
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.widget.NotifyImageView
import app.ui2.DistanceDisplay
import app.ui2.SpeedDisplay
import app.ui2.SpeedTextSizeUpdater
import app.ui2.TimeListener
import app.util.AppUtils

/**
 * Home panel with speed, distance and elapsed time values.
 */
@SuppressLint("RestrictedApi")
class MainSpeedDistanceView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    // Each click lambda reads this field at tap time, so a listener set after construction still
    // receives taps, and a null listener drops them.
    private var listener: ItemClickListener? = null

    val speedGauge: TimeListener
    val compassView: SpeedDisplay
    val speedLabel: TextView
    val unitIconLeft: DistanceDisplay
    val unitLabel: TextView
    val unitIconRight: DistanceDisplay
    val distanceLabel: TextView
    val speedValue: AppCompatTextView
    val distanceValue: AppCompatTextView
    val timeValue: AppCompatTextView
    // Nullable because the ic_time_in_home lookup may find nothing. When it is absent, no time tap
    // is wired.
    val notifyIcon: NotifyImageView?

    interface ItemClickListener {
        fun onSpeedTapped()
        fun onDistanceTapped()
        fun onTimeTapped()
        /** The notification icon was tapped (ClickActionHandler kind 1); ignored by default. */
        fun onNotifyClick() {}
    }

    fun getOnItemClickListener(): ItemClickListener? {
        return listener
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.TM_view_home_speed, this)
        speedGauge = findViewById(R.id.d_speed)
        compassView = findViewById(R.id.gc_compass)
        speedLabel = findViewById(R.id.speed_title)
        unitIconLeft = findViewById(R.id.unit_icon_left)
        unitLabel = findViewById(R.id.unit_text)
        unitIconRight = findViewById(R.id.unit_icon_right)
        distanceLabel = findViewById(R.id.distance_title)
        speedValue = findViewById(R.id.tv_speed_value)
        distanceValue = findViewById(R.id.tv_distance_value)
        timeValue = findViewById(R.id.tv_elapsedtime)

        // The negative extra spacing pulls lines closer together. The multiplier of 1.0 leaves the
        // font's normal line height otherwise unchanged.
        val spacing = -context.resources.getDimension(R.dimen.dp_13)
        speedValue.setLineSpacing(spacing, 1.0f)
        distanceValue.setLineSpacing(spacing, 1.0f)
        timeValue.setLineSpacing(spacing, 1.0f)

        val speedEnd = findViewById<ImageView>(R.id.lock_speed_end)
        val distanceEnd = findViewById<ImageView>(R.id.lock_distance_end)
        val timeIcon = findViewById<NotifyImageView?>(R.id.ic_time_in_home)
        notifyIcon = timeIcon

        // The speed and distance icons are looked up as non-null, so a layout without them fails
        // here. Only the time icon uses a safe call.
        speedEnd.setOnClickDebounced { listener?.onSpeedTapped() }
        distanceEnd.setOnClickDebounced { listener?.onDistanceTapped() }
        timeIcon?.setOnClickDebounced { listener?.onTimeTapped() }

        // Runs after all fields are set, so the updater can read any of them through this view.
        AppUtils.tryRun(SpeedTextSizeUpdater(context, this))
    }
}

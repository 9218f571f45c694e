/*
 * A satellite-signal badge that shows a strength word, a matching background icon and a used/total
 * satellite count from a GpsCountModel. The init block calls updateGpsCount with zero counts, so
 * the badge starts as no signal, 0/0. dataSource holds an ArrowOnlyPopup set by callers and is not
 * read here.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.ArrowOnlyPopup
import app.map.GpsCountModel
import app.util.CommonUtils
import speedometer.gpsspeedometer.gps.odometer.speed.R

class GpsStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val countText: TextView
    private val percentText: TextView
    private val backgroundView: View

    var dataSource: ArrowOnlyPopup? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_navi_gps, this)
        backgroundView = findViewById(R.id.background)
        percentText = findViewById(R.id.percent_text)
        countText = findViewById(R.id.count_text)
        updateGpsCount(GpsCountModel(0, 0, true))
    }

    fun updateGpsCount(gpsCountModel: GpsCountModel) {
        val totalCount = gpsCountModel.totalCount
        val userCount = gpsCountModel.userCount
        // The percentage is userCount / totalCount * 100, rounded to an Int, so 9 of 12 gives 75.
        // A total of 0 gives 0, which avoids dividing by zero.
        val percent =
            if (totalCount > 0) CommonUtils.roundFloatToInt(userCount.toFloat() / totalCount * 100)
            else 0
        // The thresholds are checked from the top: 80 or more is strong, 40 to 79 is medium, 1 to
        // 39 is weak, and 0 is no signal. So 75 shows medium.
        if (percent >= 80) {
            percentText.text = resources.getString(
                R.string.text_strength_percent,
                resources.getString(R.string.text_strong)
            )
            backgroundView.setBackgroundResource(R.drawable.ic_strong)
        } else if (percent >= 40) {
            percentText.text = resources.getString(
                R.string.text_strength_percent, resources.getString(R.string.text_medium)
            )
            backgroundView.setBackgroundResource(R.drawable.ic_medium)
        } else if (percent > 0) {
            percentText.text = resources.getString(
                R.string.text_strength_percent, resources.getString(R.string.text_weak)
            )
            backgroundView.setBackgroundResource(R.drawable.ic_weak)
        } else {
            percentText.text = resources.getString(
                R.string.text_strength_percent, resources.getString(R.string.text_no_signal)
            )
            backgroundView.setBackgroundResource(R.drawable.ic_no_signal)
        }
        // The raw counts are shown as "used/total", such as 9/12, whatever the percentage.
        countText.text = resources.getString(
            R.string.tv_satelite_count, "$userCount/$totalCount"
        )
    }

}

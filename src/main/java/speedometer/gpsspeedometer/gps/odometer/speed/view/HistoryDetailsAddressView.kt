/*
 * Shows a trip's start and end names and addresses, a link-style info button, and a label for how
 * many days the trip spans. bindAddress fills the text and chooses between the address layer and
 * the split line. It then computes a day count from the record's start and end times.
 * setOnLazyClick attaches a click listener to the address layer only.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.util.CommonUtils
import widget.LazyClickWrapper
import com.blankj.utilcode.util.SpanUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import java.util.Calendar
import app.history.HistoryRecord

class HistoryDetailsAddressView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    val mStartNameView: TextView
    val mStartAddressView: TextView
    val mEndNameView: TextView
    val mEndAddressView: TextView
    val mTvDays: TextView
    val mAddressSplitLineView: View
    val mAddressLayer: Layer
    val mInfoLayer: View

    init {
        LayoutInflater.from(context).inflate(2131493005, this)
        mStartNameView = findViewById<TextView>(2131297317)
        mStartAddressView = findViewById<TextView>(2131296724)
        mEndNameView = findViewById<TextView>(2131297311)
        mEndAddressView = findViewById<TextView>(2131296720)
        mTvDays = findViewById<TextView>(2131296605)
        val btnCheckInfo = findViewById<TextView>(2131297060)
        mAddressSplitLineView = findViewById<View>(2131297268)
        mAddressLayer = findViewById<Layer>(2131297059)
        mInfoLayer = findViewById<View>(2131296864)
        // The text is underlined like a link.
        SpanUtils.with(btnCheckInfo).append(context.getString(2131886493)).setUnderline().create()
    }

    fun bindAddress(itemData: HistoryRecord) {
        mStartNameView.text = itemData.startName
        mStartAddressView.text = itemData.startAddress
        mEndNameView.text = itemData.endName
        mEndAddressView.text = itemData.endAddress

        // When the end name or end address is null or blank, the address layer is shown and the
        // split line hidden; otherwise it is the reverse.
        val isAddressMissing = itemData.endName.isNullOrBlank() || itemData.endAddress.isNullOrBlank()
        val startLineShow = !isAddressMissing
        mAddressLayer.isVisible = isAddressMissing
        mAddressSplitLineView.isVisible = startLineShow

        val startDate = Calendar.getInstance()
        startDate.timeInMillis = itemData.startTime
        // Both calendars get their hour field set to 0 while keeping every other field of their
        // original times.
        startDate.set(Calendar.HOUR_OF_DAY, 0)
        val endDate = Calendar.getInstance()
        endDate.timeInMillis = itemData.endTime
        endDate.set(Calendar.HOUR_OF_DAY, 0)
        val startTime = startDate.timeInMillis
        val endTime = endDate.timeInMillis
        val diff = endTime - startTime
        // The millisecond difference is divided by 86,400,000 ms per day. For example, 172,800,000
        // ms divides to 2.0, which gives days 2 and the formatted plural label. A result of 1
        // picks the single-day string, and 0 or less hides the label.
        val days = CommonUtils.roundFloatToInt((diff.toFloat() / (1000 * 60 * 60 * 24).toFloat()))
        if (days > 1) {
            mTvDays.isVisible = true
            mTvDays.text = String.format(resources.getString(2131886534), days)
        } else if (days > 0) {
            mTvDays.isVisible = true
            mTvDays.text = resources.getString(2131886533)
        } else {
            mTvDays.isVisible = false
        }
    }

    fun setOnLazyClick(listener: View.OnClickListener) {
        mAddressLayer.setOnClickListener(LazyClickWrapper(listener, this))
    }
}

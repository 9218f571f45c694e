/*
 * A LinearLayout that inflates its own layout into itself, checks that every expected child view
 * exists and keeps in a binding the three text views it writes to. setTime splits a millisecond
 * count into minutes, seconds and hundredths and writes each one as a zero-padded field. The
 * constructor starts the display at five minutes.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.view

import androidx.viewbinding.ViewBindings
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.CountTimberViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

class CountTimberView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    val binding: CountTimberViewBinding

    init {
        // Attaching the inflated views to this view is what lets the child lookups in bindViews
        // succeed, so inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.count_timber_view, this)
        binding = bindViews()
        // Runs after binding is assigned, since setTime reads it; 300000 ms shows as 05, 00 and
        // 00.
        setTime(5 * 60 * 1000L)
    }

    /**
     * A missing child throws NullPointerException naming its resource. The two dot views and the
     * three LinearLayouts are checked but not kept.
     */
    private fun bindViews(): CountTimberViewBinding {
        val view = this
        ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_dot_first) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                resources.getResourceName(R.id.tv_dot_first)
            )
        )
        ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_dot_second) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                resources.getResourceName(R.id.tv_dot_second)
            )
        )
        val tvTimeText = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_time_text) as AppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                resources.getResourceName(R.id.tv_time_text)
            )
        )
        ViewBindings.findChildViewById<android.view.View>(view, R.id.ll_time_text) as LinearLayout? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                resources.getResourceName(R.id.ll_time_text)
            )
        )
        val tvMinute = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_minute) as AppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                resources.getResourceName(R.id.tv_minute)
            )
        )
        ViewBindings.findChildViewById<android.view.View>(view, R.id.ll_minute) as LinearLayout? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                resources.getResourceName(R.id.ll_minute)
            )
        )
        val tvSecond = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_second) as AppCompatTextView? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                resources.getResourceName(R.id.tv_second)
            )
        )
        ViewBindings.findChildViewById<android.view.View>(view, R.id.ll_second) as LinearLayout? ?: throw NullPointerException(
            "Missing required view with ID: ".plus(
                resources.getResourceName(R.id.ll_second)
            )
        )
        return CountTimberViewBinding(view, tvTimeText, tvMinute, tvSecond)
    }

    /**
     * Shows a duration as minutes, seconds and hundredths of a second
     *
     * @param timeVal duration in milliseconds
     */
    fun setTime(timeVal: Long) {
        // Worked example for 125430 ms: minute is 2, the remainder cminute is 5430, second is 5,
        // msecond is 430 and csecond is 43, so the fields show 02, 05 and 43.
        val mminute: Long = 60 * 1000
        // Minutes are not wrapped, so 6000000 ms gives 100, and %02d only pads, so all three
        // digits are printed.
        val minute = timeVal / mminute
        val cminute = timeVal % mminute
        val second = cminute / 1000
        // Taking the remainder from timeVal instead of cminute gives the same value, because 1000
        // divides 60000 evenly.
        val msecond = timeVal % 1000
        val csecond = msecond / 10

        binding.tvMinute.text =
            String.format(Locale.getDefault(), "%02d", minute)
        binding.tvSecond.text =
            String.format(Locale.getDefault(), "%02d", second)
        binding.tvTimeText.text =
            String.format(Locale.getDefault(), "%02d", csecond)
    }
}

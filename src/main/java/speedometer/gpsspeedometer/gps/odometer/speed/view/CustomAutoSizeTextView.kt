/*
 * A text view that, after every non-null setText, posts a UiTaskRunnable holding task id 1, this
 * view and the new text to run later on the view's message queue. outMaxWidth is a public width
 * value that starts at 0 and is not read in this class.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.billing.UiTaskRunnable

class CustomAutoSizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    var outMaxWidth = DEFAULT_VALUE

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        text?.run {
            // A null text posts nothing; the runnable is queued rather than run inline, so it
            // executes after the current call returns.
            post(UiTaskRunnable(1, this@CustomAutoSizeTextView, this))
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}

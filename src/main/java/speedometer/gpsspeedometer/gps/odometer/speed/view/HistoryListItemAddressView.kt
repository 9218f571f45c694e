/*
 * Inflates its layout into itself and keeps private references to the start name, start address,
 * end name and end address text views, looked up once in init. The class has no member that writes
 * to them.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class HistoryListItemAddressView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val mStartNameView: TextView
    private val mStartAddressView: TextView
    private val mEndNameView: TextView
    private val mEndAddressView: TextView

    init {
        LayoutInflater.from(context).inflate(2131493013, this)
        mStartNameView = findViewById<TextView>(2131297317)
        mStartAddressView = findViewById<TextView>(2131296724)
        mEndNameView = findViewById<TextView>(2131297311)
        mEndAddressView = findViewById<TextView>(2131296720)
    }
}

/*
 * Inflates its layout into itself and looks up distance, average speed and time text views as
 * locals, so it keeps no references after construction.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class HistoryItemTopView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(2131493006, this)
        val tvDistance = findViewById<TextView>(2131296679)
        val tvAvgSpeed = findViewById<TextView>(2131296444)
        val tvTime = findViewById<TextView>(2131296705)
    }
}

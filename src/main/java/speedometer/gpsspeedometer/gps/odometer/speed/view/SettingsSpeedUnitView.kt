/*
 * Shows three speed-unit options (km/h, mph and knots) as a one-of-three toggle and reports the
 * picked unit through SpeedUnitListener. The constructor gives each option its own mutable
 * background, registers itself as the click listener on all three, and preselects km/h without
 * notifying anyone. A click first restyles the options through updateSelection and then calls the
 * listener with the matching SpeedAndDistanceUnitEnum. updateSelection can also be called from
 * outside to show a stored unit without firing the listener.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.LazyClickListener
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

class SettingsSpeedUnitView : ConstraintLayout, LazyClickListener {

    private var onSpeedUnitChangedListener: SpeedUnitListener? = null
    val kmhView: TextView
    val mphView: TextView
    val knotView: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.settings_speed_unit_view, this);
         kmhView = view.findViewById<TextView>(R.id.km_h)!!
         mphView = view.findViewById<TextView>(R.id.mph)!!
         knotView = view.findViewById<TextView>(R.id.knot)!!
        val mainText = view.findViewById<TextView>(R.id.speed_unit_title)
        // Each option tints its own copy of the background, so the three can differ.
        for (option in arrayOf(kmhView, mphView, knotView)) {
            option.background = option.background?.mutate()
        }

        kmhView.setOnClickListener(this)
        mphView.setOnClickListener(this)
        knotView.setOnClickListener(this)

        // km/h stays the selection until a caller passes another option to updateSelection.
        updateSelection(kmhView)
    }

    /**
     * Marks the given option as selected, with black text on a white-tinted background, and the
     * other two as unselected, with white text on white_translucent. A view that is none of the
     * three, including null, leaves everything unchanged.
     */
    fun updateSelection( view: View?) {
        val mph = mphView
        val knot = knotView
        val kmh = kmhView

        if (view == mph) {
            mph.isSelected = true
            kmh.isSelected = false
            knot.isSelected = false
            mph.setTextColor(ContextCompat.getColor(context, R.color.black))
            kmh.setTextColor(ContextCompat.getColor(context, R.color.white))
            knot.setTextColor(ContextCompat.getColor(context, R.color.white))
            // Tint the backgrounds of the selected and unselected views
            mph.background?.setTint(ContextCompat.getColor(context, R.color.white))
            kmh.background?.setTint(ContextCompat.getColor(context, R.color.white_translucent))
            knot.background?.setTint(ContextCompat.getColor(context, R.color.white_translucent))
        } else if (view == kmh) {
            mph.isSelected = false
            kmh.isSelected = true
            knot.isSelected = false
            kmh.setTextColor(ContextCompat.getColor(context, R.color.black))
            mph.setTextColor(ContextCompat.getColor(context, R.color.white))
            knot.setTextColor(ContextCompat.getColor(context, R.color.white))

            // Tint the backgrounds of the selected and unselected views
            kmh.background?.setTint(ContextCompat.getColor(context, R.color.white))
            mph.background?.setTint(ContextCompat.getColor(context, R.color.white_translucent))
            knot.background?.setTint(ContextCompat.getColor(context, R.color.white_translucent))
        } else if (view == knot) {
            mph.isSelected = false
            kmh.isSelected = false
            knot.isSelected = true
            knot.setTextColor(ContextCompat.getColor(context, R.color.black))
            kmh.setTextColor(ContextCompat.getColor(context, R.color.white))
            mph.setTextColor(ContextCompat.getColor(context, R.color.white))

            // Tint the backgrounds of the selected and unselected views
            knot.background?.setTint(ContextCompat.getColor(context, R.color.white))
            kmh.background?.setTint(ContextCompat.getColor(context, R.color.white_translucent))
            mph.background?.setTint(ContextCompat.getColor(context, R.color.white_translucent))
        }
    }

    /**
     * Restyling happens before the callback, so a listener that reads isSelected already sees the
     * new state.
     */
    override fun onLazyClick(v: View) {
        // Update selection state
        updateSelection(v)

        // Listener logic
        if (v == mphView) {
            // Clicking the option that is already selected still calls the listener again with the
            // same unit.
            onSpeedUnitChangedListener?.onUnitSelected(SpeedAndDistanceUnitEnum.MPH)
        } else if (v == kmhView) {
            onSpeedUnitChangedListener?.onUnitSelected(SpeedAndDistanceUnitEnum.KMH)
        } else if (v == knotView) {
            onSpeedUnitChangedListener?.onUnitSelected(SpeedAndDistanceUnitEnum.KNOT)
        }
    }

    /**
     * Passing null stops notifications, but the selection styling still updates on click.
     */
    fun setOnSpeedUnitChangedListener(listener: SpeedUnitListener?) {
        onSpeedUnitChangedListener = listener
    }

    /**
     * Declared as a fun interface, so callers can pass a Kotlin lambda that takes the chosen unit.
     */
    fun interface SpeedUnitListener {
     fun onUnitSelected(unit: SpeedAndDistanceUnitEnum)
    }
}

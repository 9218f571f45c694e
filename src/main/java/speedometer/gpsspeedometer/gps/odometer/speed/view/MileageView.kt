/*
 * Inflates the mileage layout into itself and builds a MileageBinding from the digit view and the
 * total-distance text. If a required view is absent, it throws a NullPointerException naming the
 * first missing view.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.MileageBinding
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.util.ViewFinder

class MileageView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val binding: MileageBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.mileage, this)

        // Tracks which lookup is in progress. It switches to total_distance_value only after
        // mileage_number has been found, so the message names the view that was actually missing.
        // A view found with the wrong type throws ClassCastException from the cast instead.
        var missingId = R.id.mileage_number
        binding = (ViewFinder.findChildView(this, R.id.mileage_number) as MileageDigitalView?)?.let { value1 ->
                missingId = R.id.total_distance_value
                (ViewFinder.findChildView(this, R.id.total_distance_value) as NoPaddingTextView?)?.let { value3 ->
                    MileageBinding(this, value1, value3)
                }
            }
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }
}

/*
 * Shows the GPS and location permission states, each with an on label, an off label and a turn-on
 * button. The constructor inflates the layout and looks up each required child, failing with the
 * missing view's resource name. It then starts both states as off and wires both buttons to the
 * listener. Callers drive the view through setGpsState, setLocationState and updateTurnOnTint, and
 * receive taps through the LocationClickListener they register.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.util.ViewFinder
import app.iap.IconResources
import app.compat2.ColorCompat
import app.databinding.PermissionLocationBinding
import extensions.setOnClickDebounced
import screen.ScreenUtil

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout

import speedometer.gpsspeedometer.gps.odometer.speed.R

class PermissionLocationView : ConstraintLayout {
    /**
     * Holds the looked-up children; it is filled once in the constructor, or construction throws.
     */
    private val binding: PermissionLocationBinding
    /**
     * Read at tap time, so a listener set after construction still receives clicks; when it is
     * null, taps are dropped.
     */
    private var locationClickListener: LocationClickListener? = null

    /** The listener the turn-on buttons report to; set with setOnLocationClickListener. */
    val onLocationClickListener: LocationClickListener?
        get() = locationClickListener

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated without attaching, then added as a child, so the lookups below search that
        // inflated tree.
        val view = LayoutInflater.from(context).inflate(R.layout.view_permission_location, this, false)
        addView(view)
        // Look up the child views; the first missing one is reported by its resource name
        var missingId = 0
        // missingId is set before each lookup so that, when one returns null and the block exits
        // early, it names that view.
        val found = run {
            missingId = R.id.gpsStateOffView
            val gpsStateOffView = ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.gpsStateOnView
            val gpsStateOnView = ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.gpsStateView
            val gpsStateView = ViewFinder.find<FrameLayout>(view, missingId) ?: return@run null
            missingId = R.id.gpsTitleView
            // The GPS title is only checked for presence; it is not kept in the binding.
            ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.gpsTurnOnView
            val gpsTurnOnView = ViewFinder.find<TextView>(view, missingId) ?: return@run null
            missingId = R.id.layerGPS
            val layerGPS = ViewFinder.find<Layer>(view, missingId) ?: return@run null
            missingId = R.id.layerLocation
            val layerLocation = ViewFinder.find<Layer>(view, missingId) ?: return@run null
            missingId = R.id.locationStateOffView
            val locationStateOffView = ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.locationStateOnView
            val locationStateOnView = ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.locationStateView
            val locationStateView = ViewFinder.find<FrameLayout>(view, missingId) ?: return@run null
            missingId = R.id.locationTitleView
            val locationTitleView = ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.locationTurnOnView
            val locationTurnOnView = ViewFinder.find<TextView>(view, missingId) ?: return@run null
            // The layout's root is a LinearLayout
            view as LinearLayout
            PermissionLocationBinding(
                gpsStateOffView, gpsStateOnView, gpsStateView, gpsTurnOnView, layerGPS, layerLocation,
                locationStateOffView, locationStateOnView, locationStateView, locationTitleView, locationTurnOnView
            )
        }
        // Throws with the resource name of the first absent child, for example the location title
        // if it alone is missing.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )

        // Both sections start in the off state, which also applies the location title's 24 dp top
        // margin.
        setGpsState(false)
        setLocationState(false)

        // Set up click listeners
        binding.gpsTurnOnView.setOnClickDebounced {
            // The debounced handlers forward GPS taps to onGpsClick and location taps to
            // onLocationClick.
            onLocationClickListener?.onGpsClick()
        }
        binding.locationTurnOnView.setOnClickDebounced {
            onLocationClickListener?.onLocationClick()
        }
    }

    /**
     * true shows the on label and hides the off label and the button. Only false also shows
     * layerGPS and sets the location title's top margin to 24 dp, so a later true leaves both as
     * they were.
     */
    fun setGpsState(open: Boolean) {
        if (open) {
            binding.gpsStateOnView.visibility = VISIBLE
            binding.gpsStateOffView.visibility = GONE
            binding.gpsTurnOnView.visibility = GONE
        } else {
            binding.layerGPS.visibility = VISIBLE
            binding.gpsStateOnView.visibility = GONE
            binding.gpsStateOffView.visibility = VISIBLE
            binding.gpsTurnOnView.visibility = VISIBLE
            // The cast needs the title's parent to be a ConstraintLayout; reassigning the params
            // makes the new margin take effect.
            val titleLayoutParams = binding.locationTitleView.layoutParams as ConstraintLayout.LayoutParams
            titleLayoutParams.topMargin = ScreenUtil.dpToPx(context, 24f)
            binding.locationTitleView.layoutParams = titleLayoutParams
        }
    }

    /**
     * Same toggle as setGpsState, applied to the location section, with no layer or margin change.
     */
    fun setLocationState(open: Boolean) {
        if (open) {
            binding.locationStateOnView.visibility = VISIBLE
            binding.locationStateOffView.visibility = GONE
            binding.locationTurnOnView.visibility = GONE
        } else {
            binding.locationStateOnView.visibility = GONE
            binding.locationStateOffView.visibility = VISIBLE
            binding.locationTurnOnView.visibility = VISIBLE
        }
    }

    /**
     * Tints both turn-on buttons' backgrounds with the color resource returned by
     * IconResources.getCurrentIcon(). Nothing in this class calls it, so the tint changes only
     * when a caller does.
     */
    fun updateTurnOnTint() {
        val color = ColorCompat.getColor(context, IconResources.getCurrentIcon())
        binding.gpsTurnOnView.background.setTint(color)
        binding.locationTurnOnView.background.setTint(color)
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Replaces any earlier listener; pass null to stop receiving taps.
     */
    fun setOnLocationClickListener(listener: LocationClickListener?) {
        locationClickListener = listener
    }

    /**
     * Receives taps from the two turn-on buttons, after the debounce.
     */
    interface LocationClickListener {
        fun onGpsClick()
        fun onLocationClick()
    }
}

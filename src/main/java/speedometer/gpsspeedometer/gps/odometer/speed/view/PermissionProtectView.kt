/*
 * Shows the battery-optimization and auto-start sections of a background-permission screen and
 * routes their button taps to one listener. The constructor inflates the layout and checks every
 * required child, failing with the missing view's resource name. It then wires five debounced
 * click handlers and fills the auto-start subtitle from two strings. setBatteryState picks which
 * panels are shown, and setBatteryLimitState switches the battery rows between their states. The
 * constructor sets neither state, so callers must make both calls.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.util.ViewFinder
import app.databinding.PermissionProtectBinding
import extensions.setOnClickDebounced

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import speedometer.gpsspeedometer.gps.odometer.speed.R

class PermissionProtectView : ConstraintLayout {
    /**
     * Read when a tap arrives, so it can be set at any time; when it is null, taps are dropped.
     */
    private var protectClickListener: OnProtectClickListener? = null

    /** The listener the buttons report to; set with setOnProtectClickListener. */
    val onProtectClickListener: OnProtectClickListener?
        get() = protectClickListener
    /**
     * Public; assigned once in the constructor, or construction throws.
     */
    val binding: PermissionProtectBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated without attaching and then added as a child, so the lookups search this
        // inflated tree.
        var view = LayoutInflater.from(context).inflate(R.layout.view_permission_protect, this, false)
        addView(view)
        // Look up the child views; the first missing one is reported by its resource name
        var missingId = 0
        // missingId is updated before each lookup so that an early null exit names the view that
        // was absent.
        val found = run {
            missingId = R.id.autoStartAllowView
            // Checked for presence only; this view is not kept in the binding, and neither are the
            // two title views below.
            ViewFinder.find<TextView>(view, missingId) ?: return@run null
            missingId = R.id.autoStartExplainView
            val autoStartExplainView = ViewFinder.find<TextView>(view, missingId) ?: return@run null
            missingId = R.id.autoStartHelpView
            val autoStartHelpView = ViewFinder.find<ImageView>(view, missingId) ?: return@run null
            missingId = R.id.autoStartPanel
            val autoStartPanel = ViewFinder.find<ConstraintLayout>(view, missingId) ?: return@run null
            missingId = R.id.autoStartSubTitleView
            val autoStartSubTitleView = ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.autoStartTitleView
            ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.batteryIconLayout
            val batteryIconLayout = ViewFinder.find<FrameLayout>(view, missingId) ?: return@run null
            missingId = R.id.batteryLimitAllowView
            val batteryLimitAllowView = ViewFinder.find<TextView>(view, missingId) ?: return@run null
            missingId = R.id.batteryLimitGotoSettingsView
            val batteryLimitGotoSettingsView = ViewFinder.find<TextView>(view, missingId) ?: return@run null
            missingId = R.id.batteryLimitStateOffView
            val batteryLimitStateOffView = ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.batteryLimitStateOnView
            val batteryLimitStateOnView = ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.batteryLimitStateView
            val batteryLimitStateView = ViewFinder.find<FrameLayout>(view, missingId) ?: return@run null
            missingId = R.id.batteryLimitSubTitleView
            val batteryLimitSubTitleView = ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.batteryLimitTitleView
            ViewFinder.find<AppCompatTextView>(view, missingId) ?: return@run null
            missingId = R.id.batteryPanel
            val batteryPanel = ViewFinder.find<ConstraintLayout>(view, missingId) ?: return@run null
            missingId = R.id.mergeExplainView
            val mergeExplainView = ViewFinder.find<ImageView>(view, missingId) ?: return@run null
            // The layout's root is a ConstraintLayout
            view as ConstraintLayout
            // Built from thirteen looked-up children; the root and the three presence-only views
            // are not passed.
            PermissionProtectBinding(
                autoStartExplainView, autoStartHelpView, autoStartPanel, autoStartSubTitleView,
                batteryIconLayout, batteryLimitAllowView, batteryLimitGotoSettingsView, batteryLimitStateOffView,
                batteryLimitStateOnView, batteryLimitStateView, batteryLimitSubTitleView, batteryPanel,
                mergeExplainView
            )
        }
        // If any lookup failed, construction stops here with that view's resource name, for
        // example the battery panel's if that one is absent.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )

        // Both the allow button and the go-to-settings button report onMergeClick;
        // setBatteryLimitState shows at most one of them at a time.
        binding.batteryLimitAllowView.setOnClickDebounced {
            onProtectClickListener?.onMergeClick()
        }
        binding.batteryLimitGotoSettingsView.setOnClickDebounced {
            onProtectClickListener?.onMergeClick()
        }
        binding.autoStartExplainView.setOnClickDebounced {
            onProtectClickListener?.onAutoStartClick()
        }
        // Both help images report onHelpClick with the image that was tapped, so one handler can
        // tell them apart by its argument.
        binding.autoStartHelpView.setOnClickDebounced {
            onProtectClickListener?.onHelpClick(binding.autoStartHelpView)
        }
        binding.mergeExplainView.setOnClickDebounced {
            onProtectClickListener?.onHelpClick(binding.mergeExplainView)
        }

        // The restricted-label string is passed as the format argument of the no-harm string.
        binding.autoStartSubTitleView.text = context.getString(
            R.string.permission_background_no_harm,
            context.getString(R.string.permission_background_restricted)
        )
    }

    // Update state of views based on input
    fun setBatteryState(optimization: Boolean, autoStart: Boolean) {
        // Show or hide battery panel
        binding.batteryPanel.visibility = if (optimization) VISIBLE else GONE
        // Show or hide auto start panel
        binding.autoStartPanel.visibility = if (autoStart) VISIBLE else GONE

        // Adjust padding if necessary
        if (binding.autoStartPanel.visibility == GONE) {
            // With auto start hidden, the battery panel's bottom padding becomes 0 while its other
            // sides keep their values; when auto start is shown, this method leaves the padding
            // alone.
            binding.batteryPanel.apply {
                setPadding(paddingLeft, paddingTop, paddingRight, 0)
            }
        }
    }

    // Set background limit state
    fun setBatteryLimitState(signalStrength: Boolean, running: Boolean) {
        // When signalStrength is false, this shows the go-to-settings button, the merge
        // explanation and the subtitle, and hides the allow button, the auto-start explanation and
        // the state frame; running is not read in this case.
        if (!signalStrength) {
            binding.autoStartExplainView.visibility = GONE
            binding.mergeExplainView.visibility = VISIBLE
            binding.batteryLimitGotoSettingsView.visibility = VISIBLE
            binding.batteryLimitAllowView.visibility = GONE
            binding.batteryLimitStateView.visibility = GONE
            binding.batteryLimitSubTitleView.visibility = VISIBLE
        } else {
            binding.autoStartExplainView.visibility = VISIBLE
            binding.mergeExplainView.visibility = GONE
            binding.batteryLimitGotoSettingsView.visibility = GONE
            // The state frame is shown in this branch; running then chooses between the on and off
            // labels inside it.
            binding.batteryLimitStateView.visibility = VISIBLE

            // When running is true, this shows the on label and hides the allow button and the
            // subtitle; when false, it shows the off label, the allow button and the subtitle.
            if (running) {
                binding.batteryLimitAllowView.visibility = GONE
                binding.batteryLimitStateOnView.visibility = VISIBLE
                binding.batteryLimitStateOffView.visibility = GONE
                binding.batteryLimitSubTitleView.visibility = GONE
            } else {
                binding.batteryLimitAllowView.visibility = VISIBLE
                binding.batteryLimitStateOnView.visibility = GONE
                binding.batteryLimitStateOffView.visibility = VISIBLE
                binding.batteryLimitSubTitleView.visibility = VISIBLE
            }
        }
    }

    /**
     * Replaces any previous listener; null stops taps being reported.
     */
    fun setOnProtectClickListener(listener: OnProtectClickListener?) {
        protectClickListener = listener
    }

    /**
     * onHelpClick comes from the two help images, onMergeClick from the allow and go-to-settings
     * buttons, and onAutoStartClick from the auto-start explanation.
     */
    interface OnProtectClickListener {
        fun onHelpClick(helpView: ImageView)
        fun onMergeClick()
        fun onAutoStartClick()
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}

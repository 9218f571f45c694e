package app.galvidex

import android.speech.tts.TTSNotFoundActivity
import android.view.View
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

// Type 0 handles the manual-install text of ManualInstallFragment; any other type handles an option view of FeedbackActivity.
class SwitchClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // For type 0, target must be a ManualInstallFragment (or the guide's TTSNotFoundActivity,
                // whose switch button also uses it), or the cast throws.
                // The "continue installation manually" link opens the engine's store page again.
                val activity = target as? TTSNotFoundActivity ?: (target as ManualInstallFragment).getTtsActivity()
                activity?.openTtsInstallPage()
            }
            else -> {
                // Tapping the selected option clears the choice to index -1. Tapping another
                // option selects it by its position among the children of optionsLayout.
                val selected = v!!.isSelected
                val activity = target as FeedbackActivity
                if (selected) {
                    val viewModel = activity.viewModel
                    viewModel.selectedIndex.value = -1
                    viewModel.onSelectionChanged()
                } else {
                    val viewModel = activity.viewModel
                    viewModel.selectedIndex.value = activity.binding.chipGroup.indexOfChild(v)
                    viewModel.onSelectionChanged()
                }
            }
        }
    }
}

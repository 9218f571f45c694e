/*
 * Dispatches a view click to one of three actions chosen by the integer kind, casting the untyped
 * target to the type that action needs. The three actions are clearing a holder's input text and
 * refreshing the holder, moving a text-to-speech setup screen to its second step, and choosing a
 * fixed SKU on the purchase screen and redrawing its selection. The target must match the kind, or
 * the cast throws ClassCastException.
 */
package app.listeners

import android.speech.tts.TTSNotFoundActivity
import android.text.Editable
import android.view.View
import android.widget.EditText
import app.galvidex.StepOneFragment
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity

/** Click listener shared by several screens; [kind] selects the action run on [target]. */
class ActionClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0 or 1 falls to the purchase branch.
        when (kind) {
            0 -> {
                val viewHolder: ResultUtils = target as ResultUtils
                val input: EditText? = viewHolder.inputText
                if (input != null) {
                    val editable: Editable? = viewHolder.inputText.text
                    editable?.clear()
                    viewHolder.refresh()
                }
            }

            1 -> {
                val fragment: StepOneFragment = target as StepOneFragment
                val activity: TTSNotFoundActivity? = fragment.getTtsActivity()
                if (activity != null) {
                    // The step is assigned before updateStep() is called, so it runs with STEP2
                    // already set.
                    activity.step = TTSNotFoundActivity.Step.STEP2
                    activity.updateStep()
                }
            }

            else -> {
                val activity: IapActivity = target as IapActivity
                activity.selectedSku = "speedometer.yearly.premium"
                activity.updateSelectionState()
            }
        }
    }
}

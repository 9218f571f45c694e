/*
 * Handles clicks for three targets picked by kind. It switches a text field between masked and
 * plain text, closes the guide of the text-to-speech setup screen through its fragment, or
 * dismisses an info dialog, and any kind other than 0 or 1 is treated as the dialog case. Each
 * branch casts target to its own type, so a mismatched kind throws ClassCastException.
 */
package app.listeners

import android.speech.tts.TTSNotFoundActivity
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import app.galvidex.ManualInstallFragment
import app.dialog.InfoDialog2

/** Click listener shared by several screens; [kind] selects the action run on [target]. */
class MultiClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Toggle password visibility while keeping the cursor position
                val controller: PasswordHolder = target as PasswordHolder
                val edit: TextView? = controller.editText
                if (edit != null) {
                    // A negative selection end means the field has no cursor, so nothing is
                    // restored in that case.
                    val selection = edit.getSelectionEnd()
                    // A masked field is unmasked by removing the method. Any other field,
                    // including one with a different method, gets the password mask.
                    if (controller.editText.transformationMethod is PasswordTransformationMethod) {
                        controller.editText.transformationMethod = null
                    } else {
                        controller.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        controller.editText.setSelection(selection)
                    }
                    controller.refresh()
                }
            }

            1 -> {
                val fragment: ManualInstallFragment = target as ManualInstallFragment
                val activity: TTSNotFoundActivity? = fragment.getTtsActivity()
                if (activity != null) {
                    activity.closeGuide()
                }
            }

            else -> {
                val dialog: InfoDialog2 = target as InfoDialog2
                dialog.dismiss()
            }
        }
    }
}

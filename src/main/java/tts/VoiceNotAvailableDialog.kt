package tts

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * Tells that no engine can speak the device language (after the voice-data check of every engine
 * failed). "Set up" runs onConfirm (ConfirmListener: the TTS guide), the other button onCancel.
 */
class VoiceNotAvailableDialog : DialogFragment() {

    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.ttsg_voice_unavailable_title)
            .setMessage(R.string.ttsg_voice_unavailable_text)
            .setPositiveButton(R.string.ttsg_set_up) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(R.string.ttsg_later) { _, _ -> onCancel?.invoke() }
            .create()
    }
}

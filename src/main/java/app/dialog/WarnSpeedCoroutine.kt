package app.dialog

import app.datastore2.saveLimitSpeed
import app.util.AppUtils

suspend fun WarnSpeedDialog.applySpeedLimit() {
    val value = binding.speedInput.text.toString().toIntOrNull()
    // Empty, non-numeric, zero or negative input is not saved, but the dialog still closes.
    if (value != null && value > 0) {
        saveLimitSpeed(AppUtils.settings.moveMode, value)
    }
    dismiss()
}

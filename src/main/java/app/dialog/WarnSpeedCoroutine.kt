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

/**
 * The confirm button of the speed-limit dialog as a coroutine body:
 * `lifecycleScope.launch(block = WarnSpeedCoroutine(dialog, null))` stores the typed limit and
 * closes the dialog. The second argument is kept for the callers that pass it (null) and changes
 * nothing.
 */
class WarnSpeedCoroutine(
    private val dialog: WarnSpeedDialog,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        dialog.applySpeedLimit()
    }
}

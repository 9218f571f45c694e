package action

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog.WarnSpeedDialog
import app.dialog.WarnSpeedCoroutine
import kotlinx.coroutines.launch

/**
 * Click action of a dialog button. kind selects the branch and the type target is cast to:
 * 5 is the confirm button of the speed-limit dialog (target a WarnSpeedDialog), which stores the
 * typed limit for the current move mode and closes the dialog.
 */
class DialogClickAction(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            5 -> {
                val dialog = target as WarnSpeedDialog
                // The write suspends, so it runs in the dialog's own lifecycle scope; the dialog
                // closes once the value is stored.
                dialog.lifecycleScope.launch(block = WarnSpeedCoroutine(dialog, null))
            }
        }
    }
}

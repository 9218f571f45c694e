package dialog

import android.content.DialogInterface
import app.dialog.UpgradeDialog

/**
 * Dismiss listener of the upgrade dialog: stops the button's pulse animation and tells the
 * dialog's listener onDismiss.
 */
class DismissListener(private val dialog: UpgradeDialog) : DialogInterface.OnDismissListener {

    override fun onDismiss(d: DialogInterface) {
        dialog.pulseAnimator?.cancel()
        dialog.pulseAnimator = null
        dialog.actionListener?.onDismiss()
    }
}

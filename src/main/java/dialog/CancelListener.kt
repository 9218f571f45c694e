package dialog

import android.content.DialogInterface
import app.dialog.UpgradeDialog

/**
 * Cancel handling of two dialogs. As the cancel listener of an upgrade dialog (back key or
 * outside touch) it tells the dialog's listener onCancelUpgrade. As a negative button with no
 * dialog given, it cancels the dialog the button belongs to.
 */
class CancelListener(private val dialog: UpgradeDialog? = null) :
    DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    override fun onCancel(d: DialogInterface) {
        dialog?.actionListener?.onCancelUpgrade()
    }

    override fun onClick(d: DialogInterface, which: Int) {
        d.cancel()
    }
}

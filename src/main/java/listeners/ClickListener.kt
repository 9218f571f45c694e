package listeners

import android.view.View
import app.dialog.UpgradeDialog

/**
 * Click listener whose action depends on kind; target must be the type that kind casts to.
 * Kind 4 is the update button of the upgrade dialog: the dialog's listener hears onClickUpdate,
 * the update starts through the dialog's UpgradeHelper (Play's flow or the store page), and the
 * dialog closes. Other kinds do nothing.
 */
class ClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            4 -> {
                val dialog = target as UpgradeDialog
                dialog.actionListener?.onClickUpdate()
                dialog.resultListener?.launch(dialog.hostActivity, null)
                dialog.dismiss()
            }
        }
    }
}

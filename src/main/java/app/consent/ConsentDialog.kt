package app.consent

import android.app.Dialog
import android.content.Context
import app.dialogbase.DialogResult

/**
 * A dialog that ends with a DialogResult.Action: deliverResult closes it and hands the action to
 * onResult (DialogClickListener kind 3 delivers DISMISSED from the close button).
 */
class ConsentDialog(context: Context) : Dialog(context) {
    @JvmField
    var onResult: ((DialogResult.Action) -> Unit)? = null

    fun deliverResult(action: DialogResult.Action) {
        dismiss()
        onResult?.invoke(action)
    }
}

package app.dialog

import android.app.Dialog
import android.view.View

/** Closes [dialog] when its view is clicked (the close icon of NotificationIntroDialog). */
class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

package app.coroutines3

import android.content.DialogInterface

/** The debug "Iap Strings" list: a tapped string only closes the list. */
class IapStringClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}

package app.coroutines3

import android.content.DialogInterface
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryListActivity

/**
 * Dismiss listener of a screen's dialog; kind picks the screen. Kind 0: the history list's delete
 * confirmation, whose reference the screen drops once it is gone.
 */
class ParentViewGroup(private val target: Any, private val kind: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> (target as HistoryListActivity).confirmDialog = null
        }
    }
}

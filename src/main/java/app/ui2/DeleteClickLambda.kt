package app.ui2

import android.view.KeyEvent
import app.dialog.ConfirmDialog
import app.util.Analytics
import java.io.File
import app.coroutines3.DeleteConfirmListener
import app.controllers.FeedbackController
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionProtectView

/**
 * kind 0 needs a PermissionProtectView. kind 1 needs a FeedbackActivity with p1 a File. Any other
 * kind needs a HistoryDetailsActivity.
 */
class DeleteClickLambda(
    private val target: KeyEvent.Callback,
    private val kind: Int
) : (Any) -> Any {

    override operator fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                (target as PermissionProtectView).onProtectClickListener?.onAutoStartClick()
                return Unit
            }
            1 -> {
                val path = p1 as File
                val activity = target as FeedbackActivity
                val vm = activity.viewModel
                val current = vm.images.value
                // The current list is copied, so the LiveData gets a new list instead of one
                // changed in place.
                val newList = current.toMutableList()
                
                // Count only real images (type 0) in the list
                val realImagesCount = newList.count { it.type == 0 }
                
                // With the last free place taken (one short of the limit of six), the type 1 entries
                // are dropped before the new image goes in. For example, 5 images plus one type 1
                // slot become 6 images and no slot.
                if (realImagesCount == FeedbackController.MAX_IMAGES - 1) {
                    newList.removeAll { it.type == 1 }
                }
                
                // Insert new image at position 0
                newList.add(0, FeedbackActivity.ImageItem(path, 0))
                
                vm.images.value = newList
                return Unit
            }
            else -> {
                val activity = target as HistoryDetailsActivity
                // Unlike the back action, every fromSource other than 1 logs the history-detail
                // event here.
                if (activity.fromSource == 1) {
                    Analytics.logEvent("main_page", "end_page_delete")
                } else {
                    Analytics.logEvent("main_page", "history_detail_delete")
                }
                // The dialog is built once and kept on the activity. Later clicks reuse it and set
                // the listener again.
                if (activity.dialogHolder == null) {
                    activity.dialogHolder = ConfirmDialog(activity, 2131886232)
                }
                val dialog = activity.dialogHolder
                dialog?.listener = DeleteConfirmListener(activity)
                dialog?.show()
                return Unit
            }
        }
    }
}

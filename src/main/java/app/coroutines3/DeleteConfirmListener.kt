/*
 * Handles confirmation of the delete dialog on the history details screen. Confirming deletes the
 * shown record in the activity's lifecycle scope and, if a row was removed, returns its id to the
 * caller and closes the screen; cancelling does nothing.
 */
package app.coroutines3

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.dialog.ConfirmDialog
import app.datastore2.updateWidget
import app.util.AppUtils
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

class DeleteConfirmListener(private val activity: HistoryDetailsActivity) :
    ConfirmDialog.ConfirmListener {
    override fun cancel() {
    }

    override fun onConfirm() {
        val detailsActivity = activity
        // Launched in lifecycleScope, so the work is cancelled if the activity is destroyed first.
        detailsActivity.lifecycleScope.launch {
            val database = AppUtils.getBaseApplication()
                .getViewModel()
            val historyRecord = detailsActivity.historyData
            val deleteRows = database.deleteSingle(
                historyRecord
            )
            // With zero deleted rows the screen stays open and no result is set.
            if (deleteRows > 0) {
                val intent = Intent()
                // Reads historyData again; if it is null by now, -1 is sent as the id.
                intent.putExtra("delete_id", detailsActivity.historyData?.id ?: -1)
                detailsActivity.setResult(Activity.RESULT_OK, intent)
                // The widget refresh only runs when the banner flag is off.
                if (!detailsActivity.showBanner) {
                    updateWidget(false)
                }
                detailsActivity.activity.finish()
            }
        }
    }
}

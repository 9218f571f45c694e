package iap

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * The lifetime discount screen's confirm dialog: it offers the discount gift; onResult gets true
 * when the user takes it, false when the dialog is declined or cancelled.
 */
class IapDownloadConfirmDialog(
    private val activity: Activity,
    private val onResult: (Boolean) -> Unit
) {

    fun show() {
        var answered = false
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.test3_life_time_discount_gift_tv, "50%"))
            .setPositiveButton(R.string.iap_continue) { _, _ ->
                answered = true
                onResult(true)
            }
            .setOnDismissListener {
                if (!answered) {
                    answered = true
                    onResult(false)
                }
            }
            .show()
    }
}

/*
 * Finishes the protect step: after 800 ms it marks that row applied, then dismisses the dialog
 * once the activity is resumed if the auto-start button is already gone or auto-start is applied.
 */
package app.dialog

import android.view.View
import androidx.lifecycle.withResumed
import app.databinding.ItemBinding
import app.iap2.PermissionManager
import kotlinx.coroutines.delay

internal class PermissionStepOneAction(
    private val binding: ItemBinding,
    private val dialog: PermissionBottomDialog
) {
    suspend fun run() {
        delay(800L)
        binding.badge.visibility = View.VISIBLE
        binding.detailText.visibility = View.GONE

        // withResumed suspends until the activity is at least RESUMED before running dismiss.
        if (binding.titleText.visibility == View.GONE) {
            dialog.activity.withResumed { dialog.dismiss() }
            return
        }

        if (PermissionManager.getInstance().isAutoStartApplied(dialog.context)) {
            dialog.activity.withResumed { dialog.dismiss() }
            return
        }
    }
}

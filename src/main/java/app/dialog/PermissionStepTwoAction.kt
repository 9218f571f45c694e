/*
 * Finishes the auto-start step: after 800 ms it marks that row applied and, if the protect button
 * is already gone, dismisses the dialog once the activity is resumed.
 */
package app.dialog

import android.view.View
import androidx.lifecycle.withResumed
import app.databinding.ItemBinding
import kotlinx.coroutines.delay

internal class PermissionStepTwoAction(
    private val binding: ItemBinding,
    private val dialog: PermissionBottomDialog
) {
    suspend fun run() {
        delay(800L)
        binding.card.visibility = View.VISIBLE
        binding.titleText.visibility = View.GONE

        if (binding.detailText.visibility == View.GONE) {
            dialog.activity.withResumed { dialog.dismiss() }
            return
        }
    }
}

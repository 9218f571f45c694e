package app.upgrade

import android.app.Activity
import app.support.BaseUpgradeController
import app.upgradeui.UpgradeListener

/**
 * Shows the main screen's upgrade dialog for the update Play offers: [updateType] (Play's
 * AppUpdateType) is the dialog's mode, [upgradeDialogListener] hears its events, and its
 * update button starts the update through [updateManager].
 */
class UpgradeDialogBlock(
    private val context: Activity,
    private val updateType: Int,
    private val updateManager: BaseUpgradeController,
    private val upgradeDialogListener: UpgradeListener?
) {
    fun run() {
        if (context.isFinishing || context.isDestroyed) return
        if (updateManager.dialogHelper != null) return
        updateManager.showUpgradeDialog(context, null, updateType, upgradeDialogListener)
    }
}

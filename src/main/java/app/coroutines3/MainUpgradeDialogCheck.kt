/*
 * Waits 800 ms when fastDelay is set, else 200 ms, then launches UpgradeDialogBlock in the
 * activity's lifecycle scope. The dialog runs only if the view model asks for a check, an update
 * manager exists and reports an update, the upgrade setting is on and the rate prompt is due.
 */
package app.coroutines3

import androidx.lifecycle.lifecycleScope
import app.upgrade.AppRuntime
import app.upgrade.UpgradeController
import app.upgrade.UpgradeDialogBlock
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class MainUpgradeDialogCheck(val fastDelay: Boolean, private val activity: MainActivity) {
    suspend fun run() {
        delay(if (fastDelay) 800L else 200)
        if (activity.getViewModel().shouldCheckUpgrade) {
            activity.appUpdateManager?.let {
                val owner = activity.lifecycleScope
                if (it.updateInfo().hasUpdate() && AppRuntime.getInstance().upgradeConfig.upgradeOpenSetting.first && UpgradeController.isRatePromptDue(
                        activity
                    )
                ) {
                    val updateType = it.updateInfo().updateType()
                    // Launched as its own coroutine, so run returns without waiting for the
                    // dialog.
                    owner.launch {
                        UpgradeDialogBlock(
                            context = activity,
                            updateType = updateType,
                            updateManager = it,
                            upgradeDialogListener = activity.upgradeDialogListener
                        ).run()
                    }
                }
            }
        }
    }
}

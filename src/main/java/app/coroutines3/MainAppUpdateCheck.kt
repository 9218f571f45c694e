package app.coroutines3

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class MainAppUpdateCheck(private val activity: MainActivity) {
    suspend fun run() {
        // Waits 500 ms first. upgradeChecking is cleared afterwards even when there is no
        // settings controller.
        delay(500)
        activity.appUpgradeChecker?.showUpgradeDialog(activity, activity.lifecycleScope)
        activity.getViewModel().upgradeChecking = false
    }
}

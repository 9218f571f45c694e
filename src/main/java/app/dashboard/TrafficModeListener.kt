package app.dashboard

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.datastore2.UpdateMoveModeAction
import app.datastore2.settingsDataStore
import app.dialog.AnchoredPopup
import app.util.Analytics
import app.util.AppUtils
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * Receives the choice of the move-mode popup (Cycling, Motorcycle, Driving) of a main page: closes
 * the popup, stores the mode under MOVE_MODE and reloads the settings snapshot, so the gauge
 * maximum, the limits and the odometer follow the new mode.
 */
class TrafficModeListener(
    private val fragment: MainBaseFragment,
    private val popup: AnchoredPopup,
) {
    fun selectMoveMode(mode: MoveModeEnum) {
        popup.dismiss()
        // Showing again needs the flag that showAsDropDown clears.
        popup.dropDownEnabled = true
        if (AppUtils.settings.currentMode == mode) return
        Analytics.logEvent("main_page", "mode_" + mode.getName() + "_click")
        fragment.lifecycleScope.launch {
            AppUtils.getBaseApplication().settingsDataStore.edit(UpdateMoveModeAction(mode))
            AppUtils.refresh()
        }
    }
}

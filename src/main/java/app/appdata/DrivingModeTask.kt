/*
 * Switches the speed limit setting to driving mode: it saves the driving limit speed together with
 * the current theme color index, then edits the settings data store with
 * ClearOldLimitSpeedContinuation.
 */
package app.appdata

import kotlinx.coroutines.CoroutineScope
import androidx.datastore.preferences.core.edit
import app.datastore2.ClearOldLimitSpeedContinuation
import app.datastore2.saveLimitSpeed
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * DrivingModeTask
 *
 * 驾驶模式
 */
class DrivingModeTask : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val mode=MoveModeEnum.Driving
        saveLimitSpeed(mode, AppUtils.getSettings().themeColorIndex)

        val store = app.datastore2.getSettingsDataStore2(AppUtils.getBaseApplication())
        store.edit(ClearOldLimitSpeedContinuation())
    }
}

/*
 * Handles each settings emission by resetting the speed limit to the alert mode's default and
 * re-running the over-speed check.
 */
package speed.alert

import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import app.datastore2.SettingsState
import app.datastore2.getDefaultLimitSpeed

object SettingsChangeCollector : FlowCollector<SettingsState> {
    override suspend fun emit(value: SettingsState) {
        AppLogger.setTag("SpeedAlertHelper")
        AppLogger.logDebug("Marlow  settingsPreferences changed")
        SpeedWarnAnimationHelper.run {
            // Any custom limit is replaced on every emission.
            speedLimit =  value.speedAlertMode.getDefaultLimitSpeed()
            checkOverSpeed()
        }
    }
}

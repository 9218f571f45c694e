/*
 * Receives the unit picked in the unit selection dialog and saves it as the speed and distance
 * unit.
 */
package app.coroutines3

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.datastore2.saveSpeedAndDistanceUnit
import app.dialog.UnitSelectDialog
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

class DebugSpeedUnitListener(
    private val m: DebugActivity
) : UnitSelectDialog.OnUnitSelectedListener {

    override fun onUnitSelected(speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum) {
        // The save suspends, so it is launched on the activity's lifecycle scope, which cancels it
        // if the activity is destroyed first.
        m.lifecycleScope.launch {
            saveSpeedAndDistanceUnit(speedAndDistanceUnitEnum)
        }
    }
}

/*
 * Saves the unit picked in the unit dialog. The save runs in the activity's lifecycle scope, so
 * the listener returns at once and the write is cancelled if the activity is destroyed first.
 */
package app.coroutines3

import androidx.lifecycle.lifecycleScope
import app.datastore2.saveSpeedAndDistanceUnit
import app.dialog.UnitSelectDialog
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

class SpeedUnitSelectionListener(private val activity: MainActivity) : UnitSelectDialog.OnUnitSelectedListener {
    override fun onUnitSelected(unitEnum: SpeedAndDistanceUnitEnum) {
        activity.lifecycleScope.launch {
            saveSpeedAndDistanceUnit(unitEnum)
        }
    }
}

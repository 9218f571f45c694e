/*
 * Reacts to each settings change by refreshing the floating window's unit label, label colour,
 * mode icon and shown speed. The window is hidden instead when showNoAddressTips is off.
 */
package app.windowmode

import androidx.core.content.ContextCompat
import app.iap.IconResources
import app.location.LocationSessionState
import app.util.AppUtils
import app.datastore2.SettingsState
import kotlinx.coroutines.flow.FlowCollector

class SpeedUnitObserveCoroutine {
    class SpeedUnitCollector(private val helper: WindowModeHelper) : FlowCollector<SettingsState> {

        override suspend fun emit(settings: SettingsState) {
            // The flag is read from AppUtils.settings, not from the emitted state.
            if (!AppUtils.settings.showNoAddressTips) {
                helper.hideView()
                return
            }

            helper.speedUnitText?.text = settings.speedUnit.getSpeedUnit()
            helper.speedUnitText?.setTextColor(ContextCompat.getColor(helper.context, IconResources.getCurrentIcon()))
            helper.speedView?.clear()
            helper.updateIcon()

            val trip = LocationSessionState.currentTrip

            // The unit comes from the emitted settings, but the speed comes from
            // LocationSessionState's trip, with 0 when there is none.
            helper.speedView?.setDistance(settings.speedUnit, trip?.currentSpeed ?: 0F)
        }
    }
}

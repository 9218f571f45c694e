/*
 * Collects location updates for the floating window. Each emission is used only as a trigger: the
 * speed is redrawn from the current trip, or as 0 when there is no trip.
 */
package app.windowmode

import android.location.Location
import app.location.LocationSessionState
import app.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector

class LocationObserveCoroutine {
    class LocationCollector(private val helper: WindowModeHelper) : FlowCollector<Location?> {

        override suspend fun emit(value: Location?) {
            val trip = LocationSessionState.currentTrip

            helper.speedView?.setDistance(AppUtils.settings.speedUnit, trip?.currentSpeed ?: 0F)
        }
    }
}

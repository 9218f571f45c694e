/*
 * Bridges a location flow to the mirror screen. Each emission ignores the location it carries and
 * redraws the speed from the current trip in the chosen unit, or 0 when there is no trip.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.location.Location
import app.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector
import app.location.LocationSessionState

class LocationCollector(private val activity: MirrorActivity) : FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        activity.speedTextView.setDistance(
            AppUtils.settings.speedAndDistanceUnit,
            LocationSessionState.currentTrip?.currentSpeed ?: 0f
        )
    }
}

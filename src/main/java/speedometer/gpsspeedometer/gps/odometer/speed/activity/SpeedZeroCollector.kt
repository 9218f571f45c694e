/*
 * Collects an index flow for the mirror screen and resets the displayed speed to 0 when the
 * emitted value is 0 or -2.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import app.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector

class SpeedZeroCollector(private val activity: MirrorActivity) : FlowCollector<Int> {
    override suspend fun emit(i: Int) {
        if (i == 0 || i == -2) {
            activity.speedTextView.setDistance(AppUtils.settings.speedAndDistanceUnit, 0f)
        }
    }
}

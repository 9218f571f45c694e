package speed.alert

import kotlinx.coroutines.Job

/**
 * State of MapLocationManager's fix filter for the running trip.
 */
class LocationFilter {
    /** Time (Location.time, ms) the current still period began, 0 when moving. */
    var stillStartTime: Long = 0L

    /** Fixes in a row rejected as too fast. */
    var overSpeedCount: Int = 0

    /** Whether the previous fix had an altitude. */
    var lastHasAltitude: Boolean = false

    /** Time (Location.time, ms) of the last fix taken while recording, 0 when none. */
    var lastReceiveTime: Long = 0L

    /** The learnt interval between fixes and still periods. */
    val intervalFilter: StationaryState = StationaryState()

    /** The pending 3 s check that corrects the speed when no fix arrives. */
    var checkJob: Job? = null
}

/*
 * Mutable per-session holder grouping stationary points, start and last times, status, a running
 * flag and a job.
 */
package speed.alert

import kotlinx.coroutines.Job

class LocationState {
    val points: StationaryState = StationaryState()
    var startTime: Long = 0
    var status: Int = 0
    var running: Boolean = false
    var lastTime: Long = 0
    var job: Job? = null
}

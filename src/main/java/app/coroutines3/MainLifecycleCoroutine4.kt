/*
 * Collects LocationSessionState.activeIndexFlow into a GpsStatusCollector for the activity,
 * suspending while the flow runs.
 */
package app.coroutines3

import app.location.LocationSessionState
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

suspend fun mainLifecycleCoroutine4(activity: MainActivity) {
    LocationSessionState.activeIndexFlow.collect(GpsStatusCollector(activity))
}

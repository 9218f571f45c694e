/*
 * Holds together the activity, the launcher activity and the waiting continuation for a GPS enable
 * request.
 */
package app.coroutines3

import kotlinx.coroutines.CancellableContinuation
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class GpsRequestHolder(
    val activity: MainActivity,
    val proGpsEnableLauncher: MainActivity,
    val continuation: CancellableContinuation<Boolean>
)
